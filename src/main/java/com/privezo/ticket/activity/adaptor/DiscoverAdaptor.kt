/*
 * Fits the ListView-style GoodsAdaptor into a RecyclerView. getItemViewType splits positions into
 * header, goods and footer, and goods cells are made and filled by calling rows.getView. datas is
 * shared with rows, so clear and addMore change both, and neither one refreshes the view, so
 * callers must notify. Under a GridLayoutManager, the span lookup set on attach makes the header
 * and footer full width.
 */
package com.privezo.ticket.activity.adaptor

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.privezo.ticket.model.Goods

/**
 * Goods cells between an optional header and footer; in a grid the header and footer span the
 * whole row. A cell is a GoodsAdaptor row, so it shows and opens the goods the same way.
 */
class DiscoverAdaptor(private val datas: MutableList<Goods>, context: Context) : RecyclerView.Adapter<DiscoverAdaptor.Holder>() {
    private val rows = GoodsAdaptor(datas, context)
    private var header: View? = null
    private var footer: View? = null

    class Holder(view: View, val parent: ViewGroup) : RecyclerView.ViewHolder(view)

    fun setHeaderView(view: View?) {
        header = view
        notifyDataSetChanged()
    }

    fun setFooterView(view: View) {
        footer = view
        notifyDataSetChanged()
    }

    fun clear() = datas.clear()

    fun addMore(list: List<Goods>) {
        datas.addAll(list)
    }

    private fun headerCount() = if (header == null) 0 else 1

    /**
     * Example: a header, 3 goods and a footer give 5 items. Position 0 is the header, 1 to 3 are
     * goods 0 to 2, and 4 is the footer.
     */
    override fun getItemCount(): Int = headerCount() + datas.size + if (footer == null) 0 else 1

    override fun getItemViewType(position: Int): Int = when {
        position < headerCount() -> TYPE_HEADER
        position < headerCount() + datas.size -> TYPE_GOODS
        else -> TYPE_FOOTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = when (viewType) {
        TYPE_HEADER -> Holder(header!!, parent)
        TYPE_FOOTER -> Holder(footer!!, parent)
        else -> Holder(rows.getView(0, null, parent), parent)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (getItemViewType(position) == TYPE_GOODS) {
            // Subtracting the header count turns the adapter position into an index in datas.
            rows.getView(position - headerCount(), holder.itemView, holder.parent)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Only a GridLayoutManager already set when the adapter is attached gets the span lookup;
        // other managers are left as they are.
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (getItemViewType(position) == TYPE_GOODS) 1 else manager.spanCount
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_GOODS = 1
        private const val TYPE_FOOTER = 2
    }
}
