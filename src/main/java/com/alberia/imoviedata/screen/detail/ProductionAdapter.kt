/*
 * Shows production companies as a RecyclerView of buttons inflated from item_production, each
 * labelled with the company name. setProductions replaces the backing list and redraws all rows.
 * Each holder stores the IdName it last bound, and a tap on the button, not on the whole row,
 * passes it to the OnProductionClickListener given to the constructor.
 */
package com.alberia.imoviedata.screen.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.alberia.imoviedata.R
import com.alberia.imoviedata.base.ContextAdapter
import com.alberia.imoviedata.data.model.IdName

class ProductionAdapter(context: Context, private val callback: OnProductionClickListener) : ContextAdapter<ProductionAdapter.ProductionViewHolder>(context) {

    private val productions = ArrayList<IdName>()

    /**
     * Null input is ignored and the old rows stay; otherwise the list is copied in full, empty
     * included, and every row is rebound.
     */
    fun setProductions(productions: List<IdName>?) {
        if (productions == null) return

        this.productions.clear()
        this.productions.addAll(productions)
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ProductionViewHolder, position: Int) {
        holder.bind(productions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductionViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_production, parent, false)
        return ProductionViewHolder(view, callback)
    }

    override fun getItemCount(): Int {
        return productions.size
    }

    class ProductionViewHolder(view: View, callback: OnProductionClickListener?) : RecyclerView.ViewHolder(view) {

        /**
         * Null until bind, so an early tap reports null; a later null bind keeps the previous
         * value.
         */
        private var production: IdName? = null
        private val button: Button = itemView.findViewById(R.id.button_item_production)

        init {
            button.setOnClickListener { callback?.onProductionClick(production) }
        }

        fun bind(production: IdName?) {
            if (production == null) return
            this.production = production

            button.text = production.name
        }
    }

    interface OnProductionClickListener {
        fun onProductionClick(production: IdName?)
    }
}
