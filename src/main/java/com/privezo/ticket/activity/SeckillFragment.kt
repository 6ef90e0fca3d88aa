/*
 * Shows a paged list of seckill goods with pull-to-refresh and load-more on scroll. onStart sets
 * up the footer, listeners and refresh frame inside getOnce().run, then requests the first page.
 * getData sends a query using the shared start offset and fixed limit. On success it advances
 * start, then operateAdaptor either builds the adapter or clears and appends to it, and
 * setFooterStatus updates the footer text. The loading flag, set while a request is pending, keeps
 * the scroll listener from firing overlapping requests.
 */
package com.privezo.ticket.activity

import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import com.pawegio.kandroid.visible
import com.privezo.ticket.R
import com.privezo.ticket.activity.adaptor.GoodsAdaptor
import com.privezo.ticket.base.BaseFragment
import com.privezo.ticket.model.CommonPrefs
import com.privezo.ticket.model.Goods
import com.privezo.ticket.model.para.GoodsQueryPara
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import com.privezo.ticket.util.safeToast
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import org.jetbrains.anko.support.v4.startActivity

class SeckillFragment : BaseFragment() {

  //初始start＝0
  private var start = 0
  // a page request is in flight
  private var loading = false

  //默认20条一页
  private val limit = 20

  private var goodsAdaptor: GoodsAdaptor? = null

  private var footer: View? = null

  private val goods_list get() = view?.findViewById<ListView>(R.id.goods_list)
  private val refresh_view_frame get() = view?.findViewById<PtrClassicFrameLayout>(R.id.refresh_view_frame)
  private val redpack get() = view!!.findViewById<View>(R.id.redpack)
  private val top_btn get() = view?.findViewById<View>(R.id.top_btn)

  override fun layoutId(): Int = R.layout.seckill

  override fun onStart() {
    super.onStart()
    getOnce().run {
      //footerView值实例化一次
      footer = View.inflate(activity, R.layout.footer_view, null)
      goods_list!!.addFooterView(footer)
      //点击底部按钮回到顶部
      initListener()
      //初始化下拉刷新
      initPtrFrame()
      //获取数据
      getData(true)
    }
    // This check runs on every onStart, so the floating red-pack entry appears only while the flag
    // is on and a non-blank URL is stored.
    if (CommonPrefs.showRedpack && !CommonPrefs.redpackUrl.isBlank()) {
      redpack.bringToFront()
      redpack.visible = true
      redpack.setOnClickListener {
        startActivity<PublicLayoutActivity>(
            "url" to CommonPrefs.redpackUrl,
            "needLogin" to true
        )
      }
    }
  }

  override fun init() {
  }

  /**
   * 点击底部按钮回到顶部
   */
  private fun initListener() {
    top_btn!!.setOnClickListener { v ->
      when (v.id) {
        R.id.top_btn -> {
          setListViewPos(0)
        }
      }
    }
    //上拉加载更多
    goods_list!!.setOnScrollListener(object : AbsListView.OnScrollListener {
      // The footer sits after the items at index count, so with 20 goods lastVisiblePosition
      // becomes 20 once the footer is in view; before any data arrives count is null and never
      // matches.
      override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // More data is requested only once scrolling has stopped.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          //已经滚动到底，没有滚动
          if (goods_list!!.lastVisiblePosition == goodsAdaptor?.count && !loading) {
            //获取更多
            getData(false)
          }
        }
      }

      override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
      }
    })
  }

  //下拉刷新初始化
  private fun initPtrFrame() {
    refresh_view_frame!!.setLastUpdateTimeRelateObject(this)

    refresh_view_frame!!.setPtrHandler(object : PtrHandler {
      override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
      }

      // Resetting start to 0 before getData(true) reloads the first page and replaces the list
      // instead of appending to it.
      override fun onRefreshBegin(frame: PtrFrameLayout) {
        //初始化Start=0，清空goodsAdaptor
        start = 0
        getData(true)
      }

    })

    refresh_view_frame!!.resistance = 1.7F
    refresh_view_frame!!.setRatioOfHeaderHeightToRefresh(1.2F)
    refresh_view_frame!!.setDurationToClose(200)
    refresh_view_frame!!.setDurationToCloseHeader(1000)
    refresh_view_frame!!.isPullToRefresh = false
    refresh_view_frame!!.setKeepHeaderWhenRefresh(true)
  }

  //获取数据
  private fun getData(clear: Boolean?) {
    if (activity == null) {
      return
    }
    val para = GoodsQueryPara()
    //只查秒杀商品
    para.isSeckill = true
    para.start = start
    para.limit = limit

    loading = true
    // The success, failure and error callbacks each clear loading and close the refresh header; a
    // null list returns early and leaves the footer unchanged.
    activity.api().queryGoods(para).execute({
      loading = false
      if (it.list == null) {
        refresh_view_frame?.refreshComplete()
        return@execute
      }
      val list = it.list!!
      //已加载列表值
      start += list.size
      // An empty page skips the adapter during load-more. With clear set, it still reaches
      // operateAdaptor, which empties an existing list.
      if (list.isNotEmpty() || clear!!) operateAdaptor(list, clear)
      //底部加载更多条的状态设置
      setFooterStatus(list.size < limit)
      //刷新完成
      refresh_view_frame?.refreshComplete()
    }, { _, _ ->
      loading = false
      refresh_view_frame?.refreshComplete()
      safeToast(this, "网络不给力哦")
    }, {
      loading = false
      refresh_view_frame?.refreshComplete()
      safeToast(this, "网络不给力哦")
    })
  }

  //数据绑定adaptor
  private fun operateAdaptor(list: List<Goods>, clear: Boolean?) {
    if (activity == null) {
      return
    }
    if (goodsAdaptor == null) {
      // The first non-empty response or forced clear builds the adapter from the list, so there is
      // nothing to clear yet.
      goodsAdaptor = GoodsAdaptor(list, activity!!)
      goods_list?.adapter = goodsAdaptor
    } else {
      if (clear!!) goodsAdaptor?.clear()
      goodsAdaptor?.addMore(list)
      goodsAdaptor?.notifyDataSetChanged()
    }
  }

  //加载更多条的状态设置
  private fun setFooterStatus(finished: Boolean) {
    // Relies on footer having been inflated in onStart before any response arrives.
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

  //设置位置
  private fun setListViewPos(pos: Int) {
    // Jumps the list to the given item without animation; 0 returns to the top.
    goods_list!!.setSelection(pos)
  }

}
