/*
 * Shows a list of Credit entries in a RecyclerView, each row inflated from item_credit with a
 * profile image, a name and the character played. setCredits replaces the whole backing list and
 * redraws, after which RecyclerView calls getItemCount, onCreateViewHolder and onBindViewHolder.
 * Each holder keeps the last Credit it bound, so a click on the row passes that Credit to the
 * listener given to the constructor.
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
import com.alberia.imoviedata.data.model.credit.Credit
import com.alberia.imoviedata.ui.ImageLoader

class CreditAdapter(context: Context, private val callback: OnCreditClickListener) : ContextAdapter<CreditAdapter.CreditViewHolder>(context) {

    private val credits = ArrayList<Credit>()

    /**
     * A null list is ignored and the current rows stay on screen, while an empty list clears them;
     * the items are copied into the adapter's own list, so later changes to the caller's list show
     * only after another call.
     */
    fun setCredits(credits: List<Credit>?) {
        if (credits == null) return

        this.credits.clear()
        this.credits.addAll(credits)
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CreditViewHolder, position: Int) {
        holder.bind(credits[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_credit, parent, false)
        return CreditViewHolder(view, callback)
    }

    override fun getItemCount(): Int {
        return credits.size
    }

    class CreditViewHolder(view: View, callback: OnCreditClickListener?) : RecyclerView.ViewHolder(view) {

        /**
         * Null until the first successful bind, so a click before then reports null to the
         * listener.
         */
        private var credit: Credit? = null
        private val imageView: ImageView = itemView.findViewById(R.id.image_card_credit)
        private val nameView: TextView = itemView.findViewById(R.id.text_card_credit_name)
        private val roleView: TextView = itemView.findViewById(R.id.text_card_credit_role)

        init {
            itemView.setOnClickListener { callback?.onCreditClick(credit) }
        }

        /**
         * A null credit returns early, so a recycled holder keeps the views and stored credit from
         * its previous row.
         */
        fun bind(credit: Credit?) {
            if (credit == null) return
            this.credit = credit

            // A null profile path is replaced before it reaches the loader, with ic_avatar_man
            // passed as the drawable.
            ImageLoader.loadImage(imageView, credit.profilePath ?: "", R.drawable.ic_avatar_man)
            nameView.text = credit.name
            roleView.text = credit.character
        }
    }

    interface OnCreditClickListener {
        fun onCreditClick(credit: Credit?)
    }
}
