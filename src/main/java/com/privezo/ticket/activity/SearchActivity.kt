/*
 * Searches goods by keyword through HttpControl and shows the results a page at a time in a
 * ListView whose footer holds a second list of recommended goods. A fresh search rereads the text
 * box, resets the offset and sets the sort, while scrolling onto the footer asks for the next page
 * with the same keyword and sort. Each response moves start forward by the rows received and
 * stores the total in count; a page shorter than limit marks the footer finished and fetches
 * recommendations. The sort buttons share their selection through view tags, each clearing the
 * others' tags before searching. setupView has to run before setListener, because the listeners
 * use the lateinit views.
 */
package com.privezo.ticket.activity

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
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

class SearchActivity : BaseActivity() {
    private var goodsAdaptor: GoodsAdaptor? = null
    private var recomGoodsAdaptor: GoodsAdaptor? = null
    /**
     * count is the total reported by the last response, and start is the offset of the next page,
     * which equals the rows loaded since the last fresh search.
     */
    private var count: Int = 0
    private var start: Int = 0
    /**
     * The page size; a page with fewer rows than this is treated as the last one.
     */
    private val limit = 20
    private var keyWord = ""
    /**
     * The sort string sent with every page request; null sends none.
     */
    private var sort: String? = null
    // a page request is in flight
    private var loading = false

    private lateinit var goods_list: ListView
    private lateinit var goods_recom_list: ListView
    private lateinit var footer: View
    private lateinit var search_back: ImageView
    private lateinit var fresh: TextView
    private lateinit var price_sort_text: TextView
    private lateinit var sales_volume: TextView
    private lateinit var price_sort: RelativeLayout
    private lateinit var search_text: EditText
    private lateinit var search: TextView
    private lateinit var search_del: ImageView
    private lateinit var sort_flag: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search)

        setupView()
        setListener()
    }

    override fun onResume() {
        super.onResume()
    }

    public override fun onPause() {
        super.onPause()
    }

    /**
     * clear picks a fresh search over the next page, and sortSql is read only when clear is true.
     */
    private fun getData(clear: Boolean, sortSql: String? = null) {
        // Only a fresh search rereads the box, takes the sort and resets the offset; paging keeps the
        // keyword and sort of the last fresh search even if the text has since been edited.
        if (clear) {
            keyWord = search_text.text.toString()
            sort = sortSql
            this.start = 0
        }
        val para = GoodsQueryPara()
        para.name = keyWord
        para.start = this.start
        para.limit = limit
        para.sort = sort
        // Set before enqueueing so the scroll listener cannot ask for the same page twice; both
        // callbacks reset it.
        loading = true
        HttpControl.getInstance(this).queryGoods(para).enqueue(object : Callback<ListResult<Goods>> {
            override fun onFailure(call: Call<ListResult<Goods>>, t: Throwable) {
                loading = false
                Log.e("onFailure", t.message, t)
                showToast("访问数据出错")
            }

            override fun onResponse(call: Call<ListResult<Goods>>, response: Response<ListResult<Goods>>) {
                loading = false
                if (isHttpFailed(response)) {
                    showToast("访问数据出错")
                    return
                }
                val list = response.body()!!.list
                // Example: pages of 20 and 20 leave start at 40; with a total of 45 the next
                // scroll brings 5 rows, start becomes 45, and start < count stops further loads.
                this@SearchActivity.start += list.size
                this@SearchActivity.count = response.body()!!.total

                // An empty next page leaves the rows untouched, but a fresh search always goes
                // through so old results are replaced even by an empty list.
                if (list.size > 0 || clear) {
                    goodsAdaptor = operateAdaptor(list, goodsAdaptor, goods_list, clear)
                }
                if (list.size < limit) {
                    this@SearchActivity.setFooterStatus(true)
                    // Recommendations are fetched again every time a short page arrives.
                    this@SearchActivity.getRecomGoodsList()
                } else {
                    this@SearchActivity.setFooterStatus(false)
                }
                if (clear) {
                    // Each fresh search ends with a call to setListViewPos at position 0 on the
                    // results list.
                    setListViewPos(goods_list, 0)
                }
            }
        })

    }

    /**
     * No paging here: each response replaces the recommendation rows, because clear is passed as
     * true.
     */
    private fun getRecomGoodsList() {
        HttpControl.getInstance(this).queryRecommGoods().enqueue(object : Callback<ListResult<Goods>> {
            override fun onFailure(call: Call<ListResult<Goods>>, t: Throwable) {
                Log.e("onFailure", t.message, t)
                showToast("访问数据出错")
            }

            override fun onResponse(call: Call<ListResult<Goods>>, response: Response<ListResult<Goods>>) {
                if (isHttpFailed(response)) {
                    showToast("访问数据出错")
                    return
                }
                val list = response.body()!!.list
                recomGoodsAdaptor = operateAdaptor(list, recomGoodsAdaptor, goods_recom_list, true)
            }
        })
    }

    /**
     * Resets the sort labels to gray and the price arrow to its default image; the tags are left
     * alone, so callers clear them.
     */
    private fun initSearch() {
        sort_flag.setImageResource(R.drawable.sort_def)
        sales_volume.setTextColor(resources
                .getColor(R.color.text_gray))
        fresh.setTextColor(resources
                .getColor(R.color.text_gray))
        price_sort_text.setTextColor(resources
                .getColor(R.color.text_gray))
    }

    /**
     * Creates and attaches the adapter on first use; later calls reuse it, clearing first when clear
     * is true, so rows accumulate across pages only when clear is false.
     */
    private fun operateAdaptor(goodsList: List<Goods>, adaptor: GoodsAdaptor?, view: ListView, clear: Boolean): GoodsAdaptor {
        var adaptor: GoodsAdaptor? = adaptor
        if (adaptor == null) {
            adaptor = GoodsAdaptor(goodsList, this)
            view.adapter = adaptor
        } else {
            if (clear) {
                adaptor.clear()
            }
            adaptor.addMore(goodsList)
            adaptor.notifyDataSetChanged()
        }
        return adaptor
    }

    /**
     * finished shows the end-of-results text and the recommendation block; otherwise the progress
     * bar shows and the block is hidden.
     */
    private fun setFooterStatus(finished: Boolean) {
        val textView = footer.findViewById(R.id.tv_loading) as TextView
        val progressBar = footer.findViewById(R.id.progress_loading) as ProgressBar
        val recom_layout = footer.findViewById(R.id.recom_layout) as RelativeLayout
        if (finished) {
            textView.text = "没有更多搜索结果"
            progressBar.visibility = View.GONE
            recom_layout.visibility = View.VISIBLE
        } else {
            textView.text = "正在加载……"
            progressBar.visibility = View.VISIBLE
            recom_layout.visibility = View.GONE
        }
    }

    override fun setListener() {
        // Closes the screen and hides the keyboard.
        search_back.setOnClickListener { view ->
            finish()
            hideKeyboard(view)
        }

        // Empties the box only; no new search starts until Enter or the search button.
        search_del.setOnClickListener { view -> search_text!!.setText(null) }

        goods_list.setOnScrollListener(object : AbsListView.OnScrollListener {

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // Load the next page once scrolling stops on the footer and more results remain
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && goods_list!!.lastVisiblePosition == goodsAdaptor!!.count
                        && start < count && !loading) {
                    // The footer sits right after the adapter rows at position goodsAdaptor.count,
                    // so this fires when the footer is the last visible row.
                    getData(false)
                }
            }

            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int,
                                  totalItemCount: Int) {
            }
        })

        // This runs for every key event, so any keypress resets the sort highlights and tags; only
        // the press of Enter starts a search (not its release), and returning false lets the
        // text field still handle the key.
        search_text!!.setOnKeyListener { view, keyCode, event ->
            initSearch()
            sales_volume!!.tag = null
            price_sort!!.tag = null
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                getData(true)
                hideKeyboard(view)
            }
            false
        }

        // Unlike Enter, this also clears the fresh tag, so the next tap on fresh selects it again.
        search.setOnClickListener { view ->
            initSearch()
            sales_volume!!.tag = null
            price_sort!!.tag = null
            fresh.tag = null
            getData(true)
            hideKeyboard(view)
        }

        fresh!!.setOnClickListener { view ->
            initSearch()
            hideKeyboard(view)
            sales_volume!!.tag = null
            price_sort!!.tag = null
            // A null tag means not selected: the first tap highlights the label and searches with
            // its sort, and the second tap clears it and searches with no sort.
            if (fresh!!.tag == null) {
                fresh!!.tag = "select"
                fresh!!.setTextColor(resources
                        .getColor(R.color.red))
                getData(true, "id -")
            } else {
                fresh!!.tag = null
                fresh!!.setTextColor(resources
                        .getColor(R.color.text_gray))
                getData(true)
            }
        }

        sales_volume!!.setOnClickListener { view ->
            initSearch()
            hideKeyboard(view)
            fresh!!.tag = null
            price_sort!!.tag = null
            // Same select and deselect toggle as fresh, with its own sort string, and it clears
            // the other two buttons' tags.
            if (sales_volume!!.tag == null) {
                sales_volume!!.tag = "select"
                sales_volume!!.setTextColor(resources
                        .getColor(R.color.red))
                getData(true, "biz30day -")
            } else {
                sales_volume!!.tag = null
                sales_volume!!.setTextColor(resources
                        .getColor(R.color.text_gray))
                getData(true)
            }
        }

        price_sort!!.setOnClickListener { view ->
            initSearch()
            hideKeyboard(view)
            // The price label is highlighted on every tap; only the arrow and the tag change.
            // Example: tag null gives ascending, the next tap gives descending, then ascending
            // again.
            price_sort_text!!.setTextColor(resources
                    .getColor(R.color.red))
            fresh!!.tag = null
            sales_volume!!.tag = null
            // Toggles between ascending and descending price order
            if (price_sort!!.tag == null
                    || "asc" != price_sort!!.tag.toString()) {
                sort_flag!!.setImageResource(R.drawable.sort_asc)
                price_sort!!.tag = "asc"
                getData(true, "sellPrice +")
            } else {
                sort_flag!!.setImageResource(R.drawable.sort_desc)
                price_sort!!.tag = "desc"
                getData(true, "sellPrice -")
            }
        }
    }

    override fun setupView() {
        // The footer is inflated without a parent and added before any adapter is set; the
        // recommendation list lives inside it, so it scrolls in at the end of the results.
        goods_list = findViewById(R.id.lv_list) as ListView
        footer = View.inflate(this, R.layout.footer_view, null)
        goods_recom_list = footer.findViewById(R.id.goods_recom_list) as ListView
        goods_list.addFooterView(footer)
        search_text = findViewById(R.id.search_text) as EditText
        search_del = findViewById(R.id.search_del) as ImageView
        search_back = findViewById(R.id.search_back) as ImageView
        fresh = findViewById(R.id.fresh) as TextView
        search = findViewById(R.id.search) as TextView
        sales_volume = findViewById(R.id.sales_volume) as TextView
        price_sort_text = findViewById(R.id.price_sort_text) as TextView
        price_sort = findViewById(R.id.price_sort) as RelativeLayout
        sort_flag = findViewById(R.id.sort_flag) as ImageView
    }

    /**
     * Starts a fresh search with whatever the box holds and no sort.
     */
    override fun fillData() {
        getData(true)
    }
}
