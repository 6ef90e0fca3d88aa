/*
 * Serves a fixed list of views as pages. Each page's key object is the view itself, which is why
 * isViewFromObject compares by identity.
 */
package com.privezo.ticket.activity.adaptor

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Pages of ready-made views.
 */
class ViewPagerAdapter(private val views: MutableList<View>, context: Context) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view must have no parent yet, because addView refuses a child that already has one.
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(views[position])
    }
}
