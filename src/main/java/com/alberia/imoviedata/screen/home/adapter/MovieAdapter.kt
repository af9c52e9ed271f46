/*
 * Shows a growing list of movie cards in a RecyclerView. addMovies appends to the list and redraws
 * every row. onCreateViewHolder inflates a card and gives it the shared click callback, and
 * onBindViewHolder passes the movie at each position to the card's holder. The holder remembers
 * the last movie it showed, so its one click listener always reports the movie the reused view
 * currently displays.
 */
package com.alberia.imoviedata.screen.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alberia.imoviedata.R
import com.alberia.imoviedata.base.ContextAdapter
import com.alberia.imoviedata.data.model.Movie
import java.util.ArrayList

class MovieAdapter(context: Context, private val mCallback: OnMovieClickListener) :
    ContextAdapter<MovieAdapter.MovieViewHolder>(context) {
    /**
     * Nothing here removes items, so the list only grows and earlier positions keep pointing at
     * the same movies.
     */
    private val movies: ArrayList<Movie> = ArrayList()
    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        holder.bind(movies[position])
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    /**
     * A null list is ignored, while duplicate movies are kept as separate rows.
     * notifyDataSetChanged redraws every row, not just the appended ones.
     */
    fun addMovies(listMovie: List<Movie>?) {
        if (listMovie == null) return
        movies.addAll(listMovie)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_movie, parent, false)
        return MovieViewHolder(view, mCallback)
    }

    class MovieViewHolder(view: View, mCallback: OnMovieClickListener) :
        RecyclerView.ViewHolder(view) {
        private val poster: ImageView
        private val nameText: TextView
        private val rateText: TextView
        /**
         * This stays null until the first bind, so a click before then reports null.
         */
        private var movie: Movie? = null

        init {
            poster = view.findViewById(R.id.image_card_movie)
            nameText = view.findViewById(R.id.text_card_name)
            rateText = view.findViewById(R.id.text_card_rate)
            // The lambda reads the movie field when the click happens, so after the view is reused
            // it reports the newly bound movie.
            view.setOnClickListener { mCallback.onMovieClick(movie) }
        }

        fun bind(movie: Movie?) {
            // A null movie leaves the previous text, image and movie in place.
            if (movie == null) return
            this.movie = movie
            nameText.setText(movie.title)
            rateText.setText(movie.voteAverage.toString())
            // The poster path is inserted into a fixed image URL. Glide loads it asynchronously
            // into the reused ImageView.
            Glide.with(itemView.context).load(String.format("https://image.tmdb.org/t/p/w500/%s", movie.posterPath)).into(poster)
        }
    }

    interface OnMovieClickListener {
        fun onMovieClick(movie: Movie?)
    }
}
