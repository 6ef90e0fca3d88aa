/*
 * Builds the home tab each time a view is created. It adds one GoodsFragment feed, opens
 * SearchActivity from the search entry and hooks the pull-to-refresh frame to the feed. It also
 * fetches the banners and shows the first one. The frame and the feed share state: the feed gets
 * the frame through setmPtrFrame, and the frame asks the feed's scrollView whether a pull may
 * start.
 */
package com.privezo.ticket.activity

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.privezo.ticket.R
import com.privezo.ticket.base.BaseFragment
import com.privezo.ticket.util.Constant
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import org.jetbrains.anko.support.v4.startActivity

/**
 * Home tab: the search entry, the first banner and the goods feed with pull-to-refresh.
 */
class IndexFragment : BaseFragment() {
    /**
     * Made with the fragment, not with its view, so the same feed instance outlives any number of
     * view rebuilds.
     */
    private val goods = GoodsFragment.newInstance("推荐", null, true)

    override fun layoutId(): Int = R.layout.index

    // Runs for every new view; the feed is added once and the child manager keeps it.
    override fun init() {
        once.run { childFragmentManager.beginTransaction().add(R.id.goods_content, goods).commit() }
        view!!.findViewById<View>(R.id.search_entry).setOnClickListener { startActivity<SearchActivity>() }
        val frame = view!!.findViewById<PtrClassicFrameLayout>(R.id.refresh_view_frame)
        goods.setmPtrFrame(frame)
        frame.setPtrHandler(object : PtrHandler {
            // A pull may start only when the feed's scroll view can no longer scroll up, that is,
            // when it sits at its top.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View) =
                    PtrDefaultHandler.checkContentCanBePulledDown(frame, goods.scrollView, header)

            // A refresh reloads the feed by calling getData(true).
            override fun onRefreshBegin(frame: PtrFrameLayout) = goods.getData(true)
        })
        requireActivity().api().banner.execute({
            // The answer can arrive after the view is gone, so a null view ends the callback. An
            // empty or null list leaves the banner hidden.
            val banner = view?.findViewById<ImageView>(R.id.banner) ?: return@execute
            if (it.list.isNullOrEmpty()) return@execute
            banner.visibility = View.VISIBLE
            Glide.with(this).load(Constant.HOST + "banner/pic?fileName=" + it.list[0].pic).into(banner)
        })
    }
}
