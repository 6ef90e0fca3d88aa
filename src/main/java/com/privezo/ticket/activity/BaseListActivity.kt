/*
 * Provides a paged, pull-to-refresh list screen for subclasses that supply queryData and
 * getAdaptor. A subclass assigns listView and then calls init, which adds the footer, wires the
 * refresh frame and attaches the scroll listener, so listView must be set before init. A pull
 * resets start to 0 and calls queryData(true), while scrolling to the footer while idle calls
 * queryData(false). The subclass advances start itself, hands each page to operateAdaptor, and
 * calls setFooterStatus to show whether more pages remain.
 */
package com.privezo.ticket.activity

import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import com.privezo.ticket.R
import com.privezo.ticket.activity.adaptor.MyAdaptor
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

abstract class BaseListActivity<T> : BaseActivity() {
    protected var listView: ListView? = null
    /**
     * Offset of the next page to request; the refresh handler resets it to 0, and subclasses
     * advance it by the size of each page they receive.
     */
    protected var start: Int = 0
    protected var limit: Int = 20
    /**
     * Assigned only in initPtrFrame, so reading it before init throws.
     */
    internal lateinit var mPtrFrame: PtrClassicFrameLayout
    /**
     * Null until operateAdaptor receives the first page, which is why the scroll check above uses
     * a safe call.
     */
    private var myAdaptor: MyAdaptor<T>? = null
    private var footer: View? = null

    private fun initListener() {
        listView!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The footer view sits one past the last adapter item, so its position equals
                    // getCount() only once the footer is on screen; before the first page there is
                    // no adaptor and nothing to load more of.
                    if (listView!!.getLastVisiblePosition() == myAdaptor?.getCount()) {
                        //该加载更多数据了
                        queryData(false)
                    }
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}
        })
    }

    protected abstract fun queryData(clear: Boolean?)

    protected abstract fun getAdaptor(data: MutableList<T>): MyAdaptor<T>

    internal fun init() {
        // The footer is added here, before operateAdaptor sets the adapter, so it is part of the
        // list from the first page on.
        footer = View.inflate(this, R.layout.footer_view, null)
        listView!!.addFooterView(footer)
        initPtrFrame()
        initListener()
    }

    private fun initPtrFrame() {
        mPtrFrame = findViewById(R.id.test_list_view_frame) as PtrClassicFrameLayout
        mPtrFrame.setLastUpdateTimeRelateObject(this)
        mPtrFrame.setPtrHandler(object : PtrHandler {
            // A refresh may start only when the content is scrolled to its top, using the
            // library's default check.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Resetting the offset makes the refresh fetch the first page again, and passing
                // true makes operateAdaptor replace the old rows instead of appending.
                start = 0
                queryData(true)
            }
        })
        mPtrFrame.setResistance(1.7f)
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f)
        mPtrFrame.setDurationToClose(200)
        mPtrFrame.setDurationToCloseHeader(1000)
        mPtrFrame.setPullToRefresh(false)
        mPtrFrame.setKeepHeaderWhenRefresh(true)
        mPtrFrame.postDelayed({ }, 100)
    }

    internal fun setFooterStatus(finished: Boolean) {
        val tvLoading = footer!!.findViewById(R.id.tv_loading) as TextView
        val loading = footer!!.findViewById(R.id.progress_loading) as ProgressBar
        val status: Int
        // When finished, the spinner is hidden and the end text is shown; otherwise the spinner is
        // shown with the loading text. The footer itself stays in the list in both cases.
        if (finished) {
            status = View.GONE
            tvLoading.text = "没有更多了"
        } else {
            status = View.VISIBLE
            tvLoading.setText("正在加载……")
        }
        loading.visibility = status
    }

    /**
     * The first call builds the adaptor from data and ignores clear; later calls append data,
     * first emptying the rows when clear is true. Once the adaptor exists, clear must be non-null.
     */
    protected fun operateAdaptor(data: MutableList<T>, clear: Boolean?) {
        if (null == myAdaptor) {
            myAdaptor = getAdaptor(data)
            listView!!.adapter = myAdaptor
        } else {
            if (clear!!) {
                myAdaptor!!.clear()
            }
            myAdaptor!!.addMore(data)
            myAdaptor!!.notifyDataSetChanged()
        }
    }
}
