/*
 * Shows one category's goods as a list that loads more rows as the user scrolls, fetching them
 * over HTTP 20 at a time. bindData adds a footer, installs the scroll listener and may load the
 * first page. When scrolling stops, the listener either reloads or asks getData for the next page.
 * getData's callback advances the start offset, passes rows to operateAdaptor and updates the
 * footer. The loading flag and start are shared between listener and callback, and any attached
 * pull-to-refresh frame is told when each request ends.
 */
package com.privezo.ticket.activity

import android.util.Log
import android.view.View
import android.widget.AbsListView
import android.widget.ProgressBar
import android.widget.TextView

import com.privezo.ticket.R
import com.privezo.ticket.activity.adaptor.GoodsAdaptor
import com.privezo.ticket.base.model.ListResult
import com.privezo.ticket.http.HttpControl
import com.privezo.ticket.model.Goods
import com.privezo.ticket.model.para.GoodsQueryPara
import com.privezo.ticket.util.safeToast
import com.library.ScrollTabHolderFragment
import org.jetbrains.anko.dip

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GoodsFragment : ScrollTabHolderFragment() {


    private var mPtrFrame: PtrClassicFrameLayout?=null
    fun getmPtrFrame(): PtrClassicFrameLayout? {
        return mPtrFrame
    }

    fun setmPtrFrame(mPtrFrame: PtrClassicFrameLayout) {
        this.mPtrFrame = mPtrFrame
    }


    private var categoryId:Long?=null
    /**
     * Offset of the next row to request: reset to 0 by a clearing load and advanced by each
     * returned page's size.
     */
    private var start:Int=0
    // a page request is in flight
    private var loading=false
    private val limit=20
    /**
     * When true, bindData fetches at once. Otherwise the first fetch waits for the first idle
     * scroll, which reloads because no adaptor exists yet.
     */
    private var initData:Boolean?=false
    private var footer:View?=null

    private var goodsAdaptor:GoodsAdaptor?=null

    override fun bindData()
    {
        footer = View.inflate(activity, R.layout.footer_view, null)
        scrollView.addFooterView(footer)
        scrollView.dividerHeight= activity.dip(4)
        initListener()
        if(initData!!)getData(true)
    }

    private fun initListener()
    {
        scrollView.setOnScrollListener(object:AbsListView.OnScrollListener
        {
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int)
            {
                if(mScrollTabHolder!=null)
                {
                    mScrollTabHolder.onListViewScroll(view,firstVisibleItem,visibleItemCount,totalItemCount,getmPosition())
                }
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int)
            {
                if(scrollState!=AbsListView.OnScrollListener.SCROLL_STATE_IDLE) return
                // Reload when there is no adaptor yet, otherwise load the next page once the last item is visible
                val itemCount:Int?=goodsAdaptor?.count
                // With 20 goods loaded, the next page is requested once lastVisiblePosition
                // reaches 21; loading keeps a second request from starting while one is pending.
                if(itemCount==null)getData(true)
                else if(scrollView.lastVisiblePosition-1==itemCount&&!loading)getData(false)


            }
        })


    }

    /**
     * The first call builds the adaptor around the list. Later calls append, emptying first when
     * clear is set. The early returns cover a callback that arrives after the view or activity is
     * gone.
     */
    private fun operateAdaptor(list:List<Goods>,clear:Boolean?)
    {
        if(scrollView==null)return
        if(activity==null)return
        if(goodsAdaptor==null)
        {

            goodsAdaptor= GoodsAdaptor(list,activity!!)
            scrollView.adapter=goodsAdaptor

        }
        else
        {
            if(clear!!)goodsAdaptor!!.clear()
            goodsAdaptor!!.addMore(list)
            goodsAdaptor!!.notifyDataSetChanged()
        }




    }

    /**
     * end shows the "no more" text and hides the spinner; otherwise the loading text and spinner
     * show.
     */
    private fun setFooterStatus(end: Boolean) {
        val footerLoadingMore = footer!!.findViewById(R.id.tv_loading) as TextView
        val footerProgress = footer!!.findViewById(R.id.progress_loading) as ProgressBar
        if (end) {
            footerLoadingMore.text = "没有更多了"
            footerProgress.visibility=View.GONE
        } else {
            footerLoadingMore.text = "正在加载……"
            footerProgress.visibility=View.VISIBLE
        }
    }

    override fun getData(clear: Boolean?)
    {
        if(clear!!)start=0
        var goodsQueryPara= GoodsQueryPara()
        goodsQueryPara.categoryId = categoryId
        goodsQueryPara.start = start
        goodsQueryPara.limit = limit
        // Returning here, before loading is set, means a detached fragment starts no request and
        // no flag is left stuck.
        if(activity==null)return
        loading=true
        HttpControl.getInstance(activity!!).queryGoods(goodsQueryPara).enqueue(object : Callback<ListResult<Goods>> {
            override fun onResponse(call: Call<ListResult<Goods>>, response: Response<ListResult<Goods>>) {
                // The flag and refresh indicator are reset before the error check, so they are
                // reset on a failed response too.
                loading=false
                mPtrFrame?.refreshComplete()
                if(BaseActivity.isHttpFailed(response))
                {
                    safeToast("访问数据出错")
                    return
                }
                if(activity==null)return
                var list=response.body()!!.list
                // For example, start 20 plus a full page of 20 gives 40 for the next request.
                start+=list.size
                // An empty page reaches the adaptor only on a clearing load, so a refresh with no
                // results empties the list.
                if(list.size>0||clear)
                {
                   operateAdaptor(list,clear)
                }
                // A page shorter than limit means the server has no more rows.
                if(list.size<limit)
                {
                    setFooterStatus(true)
                }
                else setFooterStatus(false)
            }

            override fun onFailure(call: Call<ListResult<Goods>>?, t: Throwable?)
            {
                Log.e("onFailure", t?.message, t);
                loading=false
                mPtrFrame?.refreshComplete()
                safeToast("访问数据出错")
            }

        })
    }


    companion object {

        /**
         * Leaves initData false, so this tab loads only once it is scrolled.
         */
        fun newInstance(title: String, categoryId: Long?): GoodsFragment {
            return newInstance(title, categoryId, false)
        }

        fun newInstance(title: String, categoryId: Long?,initData: Boolean?): GoodsFragment {
            val goodsFragment = GoodsFragment()
            goodsFragment.title = title
            goodsFragment.categoryId = categoryId
            goodsFragment.initData=initData

            return goodsFragment
        }
    }

}
