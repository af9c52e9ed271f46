/*
 * Shows genres in a RecyclerView and passes taps to the listener given at construction. setGenres
 * replaces the whole list and redraws every row. Each view holder remembers the genre it last
 * bound, and the click listener set once in init reports that genre, so the listener gets the item
 * tapped without a position lookup.
 */
package com.alberia.imoviedata.screen.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberia.imoviedata.R
import com.alberia.imoviedata.base.ContextAdapter
import com.alberia.imoviedata.data.model.api.genre.GenreResult

class GenresAdapter(
        context: Context,
        private val mCallback: OnGenreClickListener
        ) : ContextAdapter<GenresAdapter.GenreViewHolder>(context) {
    private val genres = mutableListOf<GenreResult>()
    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
        holder.bind(genres[position])
    }

    override fun getItemCount() = genres.size

    /**
     * A null list is ignored and leaves the current genres on screen; an empty list clears every
     * row.
     */
    fun setGenres(list: List<GenreResult>?) {
        if (list != null) {
            this.genres.clear()
            this.genres.addAll(list)
            this.notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_genres, parent, false)
        return GenreViewHolder(view, mCallback)
    }

    class GenreViewHolder(view: View, callback: OnGenreClickListener) : RecyclerView.ViewHolder(view){
        private val title: TextView = itemView.findViewById(R.id.text_item_genres)
        /**
         * Stays null until the first bind, so a tap on a holder that has never been bound reports
         * null to the listener.
         */
        private var genre: GenreResult? = null
        init {
            itemView.setOnClickListener {
                callback.onGenreClick(genre)
            }
        }
        /**
         * A null genre is skipped, so the holder keeps the previous genre and title instead of
         * being blanked.
         */
        fun bind(genre: GenreResult?) {
            if (genre != null){
                this.genre = genre
                title.text = genre.name
            }
        }
    }
    interface OnGenreClickListener {
        fun onGenreClick(genre: GenreResult?)
    }
}
