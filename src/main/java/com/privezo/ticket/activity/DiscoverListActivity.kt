/*
 * Shows a two-column grid of goods for the channel passed in the intent extras, with
 * pull-to-refresh and loading of the next page when the list is scrolled to its end. On the first
 * onStart, setupView inflates the header and footer and sets up the refresh frame, setListener
 * adds the scroll and back handlers, and fillData starts the first load. Every load goes through
 * getGoodsByChannel, which shares the start offset and the loading flag with the scroll listener
 * and the refresh handler. operateAdaptor then creates the adaptor or updates it.
 */
package com.privezo.ticket.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.privezo.ticket.R
import com.privezo.ticket.activity.adaptor.DiscoverAdaptor
import com.privezo.ticket.base.model.ListResult
import com.privezo.ticket.http.HttpControl
import com.privezo.ticket.model.Channel
import com.privezo.ticket.model.Goods
import com.privezo.ticket.model.para.GoodsQueryPara
import com.privezo.ticket.util.Constant
import com.privezo.ticket.util.safeToast
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DiscoverListActivity : BaseActivity() {

    //下拉刷新框
    private var mPtrFrame: PtrClassicFrameLayout? = null

    /**
     * Both are inflated in setupView and handed to the adaptor when it is first created;
     * setFooterStatus rewrites the footer's text and progress bar after each successful page.
     */
    private var footer: View? = null
    private var header: View? = null

    //页面适配器
    private var discoverAdaptor: DiscoverAdaptor? = null

    //单次获取数据
    private val limit = 20
    //起始数据
    private var start = 0
    // a page request is in flight
    private var loading = false

    /**
     * Read from the extras in getData; getGoodsByChannel dereferences it with !!, so getData must
     * run before any page request.
     */
    private var channel: Channel? = null
    private var discover_detail_pic: ImageView? = null

    /**
     * Returns the largest position, e.g. [5, 8, 7] gives 8; the array must have at least one
     * element, since last[0] is read first.
     */
    private fun findMax(last: IntArray): Int {
        var max = last[0]
        for (value in last) {
            if (value > max) {
                max = value
            }
        }
        return max
    }

    /**
     * When the extras carry no "channel", the activity shows a toast and closes without requesting
     * data; otherwise clear is passed on unchanged to the query.
     */
    private fun getData(clear: Boolean?) {
        val bundle = intent.extras
        if (bundle?.getSerializable("channel") == null) {
            safeToast(this, "获取数据失败")
            finish()
            return
        }

        channel = bundle?.getSerializable("channel") as Channel
        // Writes into the header's image view, so setupView must already have inflated the header.
        Glide.with(this).load(Constant.HOST + "banner/pic" + "?fileName=" + channel!!.detailPic).into(discover_detail_pic!!)

        getGoodsByChannel(clear)
    }

    /**
     * Builds the query from the channel id, the current offset and the page size, and sets loading
     * until one of the two callbacks clears it.
     */
    private fun getGoodsByChannel(clear: Boolean?) {

        val goodsQueryPara = GoodsQueryPara()
        goodsQueryPara.channelId = channel!!.id
        goodsQueryPara.start = start
        goodsQueryPara.limit = limit

        //获取数据
        loading = true
        HttpControl.getInstance(this).queryGoods(goodsQueryPara).enqueue(object : Callback<ListResult<Goods>> {
            override fun onFailure(call: Call<ListResult<Goods>>, t: Throwable) {
                loading = false
                mPtrFrame?.refreshComplete()
                Log.e("onFailure", t.message, t)
                safeToast(this@DiscoverListActivity, "访问数据出错")
            }

            override fun onResponse(call: Call<ListResult<Goods>>, response: Response<ListResult<Goods>>) {
                loading = false
                mPtrFrame?.refreshComplete()
                // Only HTTP 200 with a successful body counts; otherwise start is left unchanged,
                // so the next scroll to the end asks for the same offset again.
                if (response.code() == 200 && response.body()!!.isSuccess()) {
                    val list = response.body()!!.list

                    //下次加载的起始数
                    start += list.size

                    // start moves by the number of items received, e.g. from 0 to 20 after a full
                    // page. An empty page is ignored when appending, but on a refresh it still
                    // reaches operateAdaptor so that the old rows are cleared.
                    if (list.size > 0) {
                        operateAdaptor(list, clear)
                    } else {
                        if (clear!!) {
                            operateAdaptor(list, clear)
                        }
                    }

                    // A short page marks the end, e.g. 13 < 20 shows "no more". A page of exactly
                    // 20 keeps the loading hint even if nothing follows.
                    setFooterStatus(list.size < limit)
                } else {
                    Log.i("response:", response.code().toString() + "," + response.body()?.message)
                    safeToast(this@DiscoverListActivity, "访问数据出错")
                }
            }
        })
    }

    //初始化头部控件
    private fun initPtrFrame() {
        mPtrFrame = findViewById(R.id.rotate_header_scroll_view_frame) as PtrClassicFrameLayout
        mPtrFrame!!.setLastUpdateTimeRelateObject(this)
        mPtrFrame!!.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            // A refresh restarts from offset 0 and passes clear=true, so the adaptor drops the old
            // rows before adding the new page.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                start = 0
                getGoodsByChannel(true)
            }
        })
        mPtrFrame!!.setResistance(1.7f)
        mPtrFrame!!.setRatioOfHeaderHeightToRefresh(1.2f)
        mPtrFrame!!.setDurationToClose(200)
        mPtrFrame!!.setDurationToCloseHeader(1000)
        mPtrFrame!!.setPullToRefresh(false)
        mPtrFrame!!.setKeepHeaderWhenRefresh(true)
        mPtrFrame!!.postDelayed({}, 100)
    }

    /**
     * The first call builds the adaptor from this list and attaches it, the footer and the header
     * to the RecyclerView, and clear has no effect on it. Later calls optionally empty the
     * adaptor, append the list and redraw.
     */
    private fun operateAdaptor(list: MutableList<Goods>, clear: Boolean?) {
        if (discoverAdaptor == null) {
            discoverAdaptor = DiscoverAdaptor(list, this)
            val listView = findViewById(R.id.discover_list) as RecyclerView
            listView.adapter = discoverAdaptor
            discoverAdaptor!!.setFooterView(footer!!)
            discoverAdaptor!!.setHeaderView(header)
        } else {
            if (clear!!) {
                discoverAdaptor!!.clear()
            }

            discoverAdaptor!!.addMore(list)
            discoverAdaptor!!.notifyDataSetChanged()
        }
    }

    //设置底部栏状态
    private fun setFooterStatus(end: Boolean) {
        val hintTextView = footer!!.findViewById(R.id.tv_loading) as TextView
        val progressBar = footer!!.findViewById(R.id.progress_loading) as ProgressBar
        if (end) {
            hintTextView.text = "没有更多了"
            progressBar.visibility = View.GONE
        } else {
            hintTextView.text = "正在加载……"
            progressBar.visibility = View.VISIBLE
        }
    }


    /**
     * The first load uses clear=true, the same as a refresh.
     */
    override fun fillData() {
        getData(true)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.discover_list)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()

        // Setup, listeners and the first load run through once, so setupView, setListener and
        // fillData are not repeated on every onStart.
        once.run {
            // Order matters: setupView creates the header image, the footer and the refresh frame
            // that fillData and its callbacks use.
            setupView()

            setListener()

            fillData()
        }
    }

    override fun setListener() {
        val listView = findViewById(R.id.discover_list) as RecyclerView

        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The check runs only when scrolling stops. lastVisibleItem stays -1 for any
                    // layout manager that none of the branches matches.
                    var lastVisibleItem = -1

                    //获取最后显示的行数
                    when (val layoutManager = recyclerView!!.layoutManager) {
                        is GridLayoutManager -> {
                            lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                        }
                        is LinearLayoutManager -> {
                            lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                        }
                        is StaggeredGridLayoutManager -> {
                            // A staggered grid reports one last position per span; findMax takes
                            // the furthest one.
                            val lastPositions = IntArray(layoutManager.spanCount)
                            layoutManager.findLastVisibleItemPositions(lastPositions)
                            lastVisibleItem = findMax(lastPositions)
                        }
                    }

                    // The next page is requested only when the last position the layout manager
                    // counts is visible and no request is running, e.g. with 22 items, position 21
                    // must be visible.
                    if (lastVisibleItem == recyclerView.layoutManager!!.itemCount - 1 && !loading) {
                        getGoodsByChannel(false)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {}
        })

        val backButton = findViewById(R.id.stock_buy_back) as LinearLayout
        backButton.setOnClickListener { finish() }
    }

    override fun setupView() {
        val listView = findViewById(R.id.discover_list) as RecyclerView
        listView.layoutManager = GridLayoutManager(this, 2)

        footer = View.inflate(this, R.layout.footer_view, null)
        header = View.inflate(this, R.layout.discover_header_view, null)

        // This is the image view that getData fills with the channel's detail picture.
        this.discover_detail_pic = header!!.findViewById(R.id.discover_detail_pic) as ImageView

        initPtrFrame()
    }
}
