/*
 * Scroll listener for a RecyclerView that calls onLoadMore when the end of the list comes into
 * view. It then stays silent until loadTriggered is set back to false.
 */
package com.alberia.imoviedata.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Notifies the callback once when the list has been scrolled to its last item
class EndlessScrollListener(private val callback: EndlessScrollListener.OnLoadMoreListener) : RecyclerView.OnScrollListener() {

    /**
     * Internal so the owning screen can reset it after the next page arrives; until then no
     * further onLoadMore fires.
     */
    internal var loadTriggered: Boolean = false

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    override fun onScrolled(recyclerView: RecyclerView,
                             dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = recyclerView.childCount
        val totalItemCount = recyclerView.layoutManager?.itemCount
        // Requires a LinearLayoutManager; any other layout manager makes this cast throw.
        val pastVisibleItems = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (!loadTriggered && totalItemCount != null ){
            // For example, a first visible position of 15 plus 5 attached children equals 20
            // items, so the end has been reached.
            if (pastVisibleItems + visibleItemCount == totalItemCount) {
                loadTriggered = true
                callback.onLoadMore()
            }
        }
    }
}
