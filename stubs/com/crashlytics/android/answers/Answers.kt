// Stand-in for the Answers analytics kit and its events (not served): the called members only;
// events are built as the app builds them and sent nowhere.
package com.crashlytics.android.answers

class Answers {
    fun logContentView(event: ContentViewEvent) {
    }

    fun logSearch(event: SearchEvent) {
    }

    companion object {
        private val instance = Answers()

        @JvmStatic
        fun getInstance() = instance
    }
}

class ContentViewEvent {
    fun putContentId(id: String) = this

    fun putContentName(name: String) = this

    fun putContentType(type: String) = this
}

class SearchEvent {
    fun putQuery(query: String) = this
}
