/*
 * Lists crew members in a RecyclerView, reusing the item_credit row layout and its view ids, so
 * crew rows look like cast rows with the member's job in the role field. setCrew swaps in a new
 * list and redraws every row. Each holder remembers the member it last bound, and a click on the
 * row hands that member to the OnCrewClickListener from the constructor.
 */
package com.alberia.imoviedata.screen.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alberia.imoviedata.R
import com.alberia.imoviedata.base.ContextAdapter
import com.alberia.imoviedata.data.model.credit.Crew
import com.alberia.imoviedata.ui.ImageLoader

class CrewAdapter(context: Context, private val callback: OnCrewClickListener) : ContextAdapter<CrewAdapter.CrewViewHolder>(context) {

    private val crew = ArrayList<Crew>()

    /**
     * Null input is skipped and the old rows stay; any other list, empty included, fully replaces
     * the copy and triggers a full redraw rather than per-item change events.
     */
    fun setCrew(crew: List<Crew>?) {
        if (crew == null) return

        this.crew.clear()
        this.crew.addAll(crew)
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CrewViewHolder, position: Int) {
        holder.bind(crew[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CrewViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_credit, parent, false)
        return CrewViewHolder(view, callback)
    }

    override fun getItemCount(): Int {
        return crew.size
    }

    class CrewViewHolder(view: View, callback: OnCrewClickListener?) : RecyclerView.ViewHolder(view) {

        /**
         * Stays null until bind succeeds, so an early click reports null.
         */
        private var member: Crew? = null
        private val imageView: ImageView = itemView.findViewById(R.id.image_card_credit)
        private val nameView: TextView = itemView.findViewById(R.id.text_card_credit_name)
        private val roleView: TextView = itemView.findViewById(R.id.text_card_credit_role)

        init {
            itemView.setOnClickListener { callback?.onCrewClick(member) }
        }

        /**
         * Null members return early, so a recycled holder keeps its previous member and views.
         */
        fun bind(member: Crew?) {
            if (member == null) return
            this.member = member

            ImageLoader.loadImage(imageView, member.profilePath ?: "", R.drawable.ic_avatar_man)
            nameView.text = member.name
            roleView.text = member.job
        }
    }

    interface OnCrewClickListener {
        fun onCrewClick(member: Crew?)
    }
}
