/*
 * Shared screen for movie lists: it builds the layout, toolbar, presenter and card adapter, and
 * reacts to what the presenter reports. A list result replaces the adapter's contents. A favourite
 * result flips the movie's flag and redraws that one card.
 */
package com.alberia.imoviedata.screen.movies

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.alberia.imoviedata.R
import com.alberia.imoviedata.base.BaseActivity
import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.screen.detail.DetailActivity
import kotlinx.android.synthetic.main.activity_movies.*

/**
 * Base of the movie list screens: a subclass asks mPresenter for its movies after super.onCreate,
 * and the results come back through MoviesView.
 */
abstract class MoviesActivity : BaseActivity(), MoviesView {

    // Protected so subclasses can send their request; null until this class's onCreate runs.
    protected var mPresenter: MoviesPresenter? = null
    private var adapter: MoviesAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movies)
        setSupportActionBar(toolbar_result)
        toolbar_result.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar_result.setNavigationOnClickListener { finish() }

        // The view is attached before any subclass request, because subclasses call the presenter
        // only after super.onCreate.
        mPresenter = MoviesPresenterImpl(getMovieRepository()).also { it.attachView(this) }
        adapter = MoviesAdapter(this, object : MoviesAdapter.OnMovieCardListener {
            override fun onMovieClick(movie: Movie) {
                startActivity(DetailActivity.createIntent(this@MoviesActivity, movie))
            }

            override fun onFavouriteClick(movie: Movie) {
                // The card's current flag picks the action; the flag flips only when
                // onFavouriteAdded or onFavouriteRemoved arrives.
                if (movie.favorite) mPresenter?.removeFavourite(movie) else mPresenter?.addFavourite(movie)
            }
        })
        recycler_movies_result.adapter = adapter
    }

    // Ends loading and replaces whatever list was shown.
    override fun onGetMoviesSuccess(movies: List<Movie>, isFromFavourite: Boolean) {
        progressbar_movies.visibility = View.GONE
        adapter?.setMovies(movies)
    }

    override fun onMoviesError() {
        progressbar_movies.visibility = View.GONE
        Toast.makeText(this, R.string.movies_load_failed, Toast.LENGTH_SHORT).show()
    }

    override fun onFavouriteAdded(movie: Movie) {
        // Sets the flag, then asks the adapter to redraw that movie's card so its button text
        // changes.
        movie.favorite = true
        adapter?.refresh(movie)
        Toast.makeText(this, R.string.favourite_added, Toast.LENGTH_SHORT).show()
    }

    override fun onFavouriteAddFailed() {
        Toast.makeText(this, R.string.favourite_add_failed, Toast.LENGTH_SHORT).show()
    }

    override fun onFavouriteRemoved(movie: Movie) {
        movie.favorite = false
        adapter?.refresh(movie)
        Toast.makeText(this, R.string.favourite_removed, Toast.LENGTH_SHORT).show()
    }

    override fun onFavouriteRemoveFailed() {
        Toast.makeText(this, R.string.favourite_remove_failed, Toast.LENGTH_SHORT).show()
    }
}
