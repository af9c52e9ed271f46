/*
 * Shows a slider of movie banners in a RecyclerView, where each setMovies call replaces all the
 * content. Binding a banner sets its title, gives its image a fixed size based on the screen width
 * and loads the poster through ImageLoader. Each bind sets a new click listener that captures that
 * bind's movie, so a reused view reports the movie it currently shows.
 */
package com.alberia.imoviedata.screen.home.adapter

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alberia.imoviedata.R
import com.alberia.imoviedata.base.ContextAdapter
import com.alberia.imoviedata.data.model.Movie
import com.alberia.imoviedata.ui.ImageLoader
import java.util.ArrayList

class SliderAdapter(context: Context, private val onSliderClickCallback: OnSliderClickListener) :
    ContextAdapter<SliderAdapter.SliderViewHolder>(context) {
    /**
     * The list allows null entries, but setMovies only adds movies from a list of non-null items.
     */
    private val movies: MutableList<Movie?> = ArrayList()
    override fun getItemCount(): Int {
        return movies.size
    }

    override fun onBindViewHolder(viewHolder: SliderViewHolder, position: Int) {
        viewHolder.bind(movies[position])
    }

    /**
     * A null argument keeps the current banners, while an empty list clears the slider.
     */
    fun setMovies(movies: List<Movie>?) {
        if (movies == null) return
        this.movies.clear()
        this.movies.addAll(movies)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_movie_slider, parent, false)
        return SliderViewHolder(view, onSliderClickCallback)
    }

    class SliderViewHolder(private val view: View, val callback: OnSliderClickListener) :
        RecyclerView.ViewHolder(view) {
        fun bind(movie: Movie?) {
            // The listener is set before the null check, so a null movie still gets a listener
            // that reports null.
            view.setOnClickListener {
                callback.onSliderClick(
                    movie
                )
            }
            if (movie == null) return
            val nameText = view.findViewById<TextView>(R.id.text_slider_name)
            nameText.setText(movie.title)
            val imageView = view.findViewById<ImageView>(R.id.image_slider_movie)
            // For example, a display 1080 px wide gives a 1080 x 540 image. The new LayoutParams
            // replace the ones inflated from the layout file, including any constraints set there.
            if (imageView != null) {
                // Full screen width, half as high
                val width = Resources.getSystem().displayMetrics.widthPixels
                imageView.setLayoutParams(ConstraintLayout.LayoutParams(width, width / 2))
            }
            // A missing poster path is passed as an empty string instead of null, along with a
            // color resource as the third argument.
            ImageLoader
                .loadImage(view.findViewById(R.id.image_slider_movie), movie.posterPath ?: "", R.color.cardview_dark_background)
        }
    }

    interface OnSliderClickListener {
        fun onSliderClick(movie: Movie?)
    }
}
