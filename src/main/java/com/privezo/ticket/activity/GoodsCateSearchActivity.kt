/*
 * Shows a paged list of goods for one category and loads further pages as the user scrolls to the
 * bottom. fillData reads the category id from the intent extras and requests the first page.
 * getData then sends a query from the shared start, limit and categoryId fields. Its callback
 * passes the results to operateAdaptor and updates the footer. The scroll listener starts the next
 * page only when the footer row is visible and the loading flag shows no request in flight.
 * setupView must run before setListener and fillData, since both use the views it finds.
 */
package com.privezo.ticket.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import com.privezo.ticket.R
import com.privezo.ticket.activity.adaptor.GoodsAdaptor
import com.privezo.ticket.base.model.ListResult
import com.privezo.ticket.http.HttpControl
import com.privezo.ticket.model.Goods
import com.privezo.ticket.model.para.GoodsQueryPara

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GoodsCateSearchActivity : BaseActivity() {

    private var search_back: LinearLayout? = null
    private var goods_list: ListView? = null

    private var footer: View? = null
    private var goodsAdaptor: GoodsAdaptor? = null

    private var categoryId: Long? = null

    /**
     * Offset of the next page in the result set. Each response advances it by the number of items
     * returned, so pages of 20, 20 and 5 move it to 20, 40 and then 45.
     */
    private var start = 0
    // a page request is in flight
    private var loading = false
    /**
     * Page size. A response with fewer items than this marks the end of the results.
     */
    private val limit = 20

    /**
     * A true clear replaces the adapter contents with the returned page, and false appends the
     * page. loading is set before the request and reset in both callbacks, which blocks
     * overlapping page loads.
     */
    private fun getData(clear: Boolean?) {

        val para = GoodsQueryPara().apply {
            this.categoryId = this@GoodsCateSearchActivity.categoryId
            this.start = this@GoodsCateSearchActivity.start
            this.limit = this@GoodsCateSearchActivity.limit
        }

        loading = true
        HttpControl.getInstance(this).queryGoods(para)
                .enqueue(object : Callback<ListResult<Goods>> {
                    override fun onResponse(call: Call<ListResult<Goods>>, response: Response<ListResult<Goods>>) {
                        loading = false
                        if (isHttpFailed(response)) {
                            showToast("访问数据出错")
                            return
                        }
                        // The body is assumed to be non-null once isHttpFailed has passed.
                        val list = response.body()!!.list
                        this@GoodsCateSearchActivity.start += list.size
                        // An empty page changes the adapter only on a clearing load, so an empty
                        // appended page leaves the shown items as they are.
                        if (list.size <= 0) {
                            if (clear!!) {
                                operateAdaptor(list, clear)
                            }
                        } else {
                            operateAdaptor(list, clear)
                        }
                        // A full page of 20 keeps the loading text and spinner, while a page of 7
                        // shows the end-of-list text.
                        setFooterStatus(list.size < limit)
                    }

                    override fun onFailure(call: Call<ListResult<Goods>>, t: Throwable) {
                        loading = false
                        Log.e("onFailure", t.message, t)
                        showToast("访问数据出错")
                    }
                })
    }

    private fun operateAdaptor(goodsList: List<Goods>, clear: Boolean?) {
        // The first page creates the adapter from the returned list, and in that case clear is not
        // checked.
        if (goodsAdaptor == null) {
            goodsAdaptor = GoodsAdaptor(goodsList, this@GoodsCateSearchActivity)
            goods_list!!.adapter = goodsAdaptor
        } else {
            if (clear!!) {
                goodsAdaptor!!.clear()
            }
            goodsAdaptor!!.addMore(goodsList)
            goodsAdaptor!!.notifyDataSetChanged()
        }
    }

    private fun setFooterStatus(finished: Boolean) {
        val tv = footer!!.findViewById(R.id.tv_loading) as TextView
        val pb = footer!!.findViewById(R.id.progress_loading) as ProgressBar
        if (finished) {
            tv.text = "没有更多了"
            pb.visibility = View.GONE
        } else {
            tv.text = "正在加载……"
            pb.visibility = View.VISIBLE
        }
    }

    /**
     * The category id is required, and without it the activity shows a toast and closes.
     */
    override fun fillData() {
        val extras = intent.extras
        if (extras != null && extras.getSerializable("categoryId") != null) {
            categoryId = extras.getSerializable("categoryId") as Long
            getData(true)
        } else {
            showToast("获取数据失败")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.goods_cate_search)
        setupView()
        setListener()
        fillData()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setListener() {
        search_back!!.setOnClickListener {
            finish()
            hideKeyboard(it)
        }

        goods_list!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // The footer sits at list position count, so with 20 goods this fires when
                // position 20 is visible. Before the first page the adapter is null and count is
                // null, which never matches.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && goods_list!!.lastVisiblePosition == goodsAdaptor?.count && !loading) {
                    getData(false)
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

            }
        })
    }

    override fun setupView() {
        goods_list = findViewById(R.id.goods_list) as ListView
        // The footer is added before any adapter is set, so it stays after the last goods row.
        footer = View.inflate(this, R.layout.footer_view, null)
        goods_list!!.addFooterView(footer)

        search_back = findViewById(R.id.search_back) as LinearLayout
    }
}
