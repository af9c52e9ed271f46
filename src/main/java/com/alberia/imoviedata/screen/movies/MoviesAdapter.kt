/*
 * Shows a list of movies as cards and hands clicks back through OnMovieCardListener. setMovies
 * replaces the whole list. refresh redraws one card after its favourite flag changed, finding it
 * by equality in the held list. Each bind sets the texts, the image and both click listeners
 * again, so a recycled holder reports the movie it now shows.
 */
package com.alberia.imoviedata.screen.movies

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberia.imoviedata.R
import com.alberia.imoviedata.base.ContextAdapter
import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.ui.ImageLoader

/**
 * The cards of the movie list screens: poster, title, rating, overview and a favourite button
 * whose word follows the movie's favorite flag.
 */
class MoviesAdapter(context: Context, private val callback: OnMovieCardListener) :
        ContextAdapter<MoviesAdapter.MovieCardViewHolder>(context) {

    /**
     * Holds its own copy: setMovies copies the items in, so later changes to the caller's list do
     * not show until the next setMovies.
     */
    private val movies = ArrayList<Movie>()

    fun setMovies(movies: List<Movie>) {
        this.movies.clear()
        this.movies.addAll(movies)
        notifyDataSetChanged()
    }

    // Rebinds the card of this movie after its favorite flag changed.
    fun refresh(movie: Movie) {
        // indexOf uses Movie's equals; a movie that is not in the list gives -1, and nothing is
        // redrawn.
        val position = movies.indexOf(movie)
        if (position >= 0) notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieCardViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_movie_card, parent, false)
        // Each holder keeps the adapter's callback for its clicks.
        return MovieCardViewHolder(view, callback)
    }

    override fun onBindViewHolder(holder: MovieCardViewHolder, position: Int) {
        holder.bind(movies[position])
    }

    override fun getItemCount() = movies.size

    class MovieCardViewHolder(view: View, private val callback: OnMovieCardListener) : RecyclerView.ViewHolder(view) {
        private val poster: ImageView = view.findViewById(R.id.image_card_movie)
        private val nameText: TextView = view.findViewById(R.id.text_card_name)
        private val rateText: TextView = view.findViewById(R.id.text_card_rate)
        private val overviewText: TextView = view.findViewById(R.id.text_card_overview)
        private val favouriteButton: Button = view.findViewById(R.id.button_card_favourite)

        fun bind(movie: Movie) {
            nameText.text = movie.title
            rateText.text = movie.voteAverage
            overviewText.text = movie.overview
            // The button word follows the flag at bind time, e.g. favorite true shows the remove
            // text.
            favouriteButton.setText(if (movie.favorite) R.string.favourite_remove else R.string.favourite_add)
            // A null poster path is passed as an empty string, with the dark colour as
            // placeholder.
            ImageLoader.loadImage(poster, movie.posterPath ?: "", R.color.cardview_dark_background)
            // The listeners are set on every bind, so a recycled card never reports the movie it
            // showed before.
            itemView.setOnClickListener { callback.onMovieClick(movie) }
            favouriteButton.setOnClickListener { callback.onFavouriteClick(movie) }
        }
    }

    interface OnMovieCardListener {
        fun onMovieClick(movie: Movie)
        fun onFavouriteClick(movie: Movie)
    }
}
