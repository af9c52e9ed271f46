/*
 * Searches movies for the query passed as an extra and titles the screen with that query.
 * createIntent stores the query under the same key that onCreate reads.
 */
package com.alberia.imoviedata.screen.movies

import com.alberia.imoviedata.R

class MoviesBySearchActivity : MoviesActivity() {

    override fun onCreate(bundle: android.os.Bundle?) {
        super.onCreate(bundle)
        val query = intent.getStringExtra("BUNDLE_SEARCH_QUERY")

        mPresenter?.searchMovies(query)
        // The query is formatted into the title resource, so a null extra would show up in the
        // title as well as in the search.
        title = String.format(getString(R.string.title_results), query)
    }

    companion object {

        fun createIntent(context: android.content.Context, query: String): android.content.Intent {
            return android.content.Intent(context, MoviesBySearchActivity::class.java).apply {
                flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("BUNDLE_SEARCH_QUERY", query)
            }
        }
    }

}
