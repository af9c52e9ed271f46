/*
 * Movie list screen for one production company, opened from the detail screen. createIntent stores
 * the company's id and name as extras; after the base setup, onCreate requests that company's
 * movies and uses the name as the title. A missing id becomes an empty string.
 */
package com.alberia.imoviedata.screen.movies

import com.alberia.imoviedata.data.model.IdName

class MoviesByProductionActivity : MoviesActivity() {

    override fun onCreate(bundle: android.os.Bundle?) {
        super.onCreate(bundle)
        mPresenter?.loadMoviesByProduction(intent.getStringExtra("BUNDLE_PRODUCTION_ID") ?: "")
        title = intent.getStringExtra("BUNDLE_PRODUCTION_NAME")
    }

    companion object {

        fun createIntent(context: android.content.Context, production: IdName): android.content.Intent {
            return android.content.Intent(context, MoviesByProductionActivity::class.java).apply {
                flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("BUNDLE_PRODUCTION_ID", production.id)
                putExtra("BUNDLE_PRODUCTION_NAME", production.name)
            }
        }
    }
}
