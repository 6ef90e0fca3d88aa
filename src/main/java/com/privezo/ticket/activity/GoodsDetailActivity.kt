/*
 * Shows one goods item's detail page. It reads goodsId and itemId from the intent extras, fetches
 * the item and its picture list through api(), and fills the layout. Detail pictures are added as
 * fixed-height placeholder ImageViews under the scroll content, then loaded as they scroll into
 * view and resized to each picture's aspect ratio. The buttons open the coupon URL or the item
 * through BcUtils, or GoodsCouponActivity, and bcCallback records the resulting orders with
 * saveTempOrder. A shared progress dialog is shown before leaving and dismissed in onResume.
 */
package com.privezo.ticket.activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ali.auth.third.ui.context.CallbackContext
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.bumptech.glide.Glide
import com.privezo.ticket.util.isAppInstalled
import com.mcxiaoke.koi.async.isContextAlive
import com.privezo.ticket.R
import com.privezo.ticket.base.ObservableScrollView
import com.privezo.ticket.model.CommonPrefs
import com.privezo.ticket.model.GoodsVO
import com.privezo.ticket.util.BcUtils
import com.privezo.ticket.util.Constant
import com.privezo.ticket.util.StringUtils
import com.privezo.ticket.util.api
import com.privezo.ticket.util.copyToClip
import com.privezo.ticket.util.execute
import com.privezo.ticket.util.glideLoad
import com.privezo.ticket.util.safeToast
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.find
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.startActivity

class GoodsDetailActivity : BaseActivity() {

    /**
     * Set only by the getGoodsDetail response, so every button handler checks it for null first.
     */
    var goods: GoodsVO? = null
    /**
     * Created lazily on first use and reused by every button that leaves for the trade page.
     */
    var pd: ProgressDialog? = null
    private var userId: String? = null
    private var imageUrls: List<String>? = null
    /**
     * Placeholder views keyed by their index in imageUrls, so a key also picks the URL to load.
     */
    private val images = mutableMapOf<Int, ImageView>()
    /**
     * Indices whose load was already started, so repeated scroll events do not load the same
     * picture twice.
     */
    private val loadingImages = mutableListOf<Int>()
    // placeholder height of a detail image until its picture is loaded
    private val imageHeight = 400
    private var bcLogin: AlibcLogin? = null
    /**
     * Failures are ignored; on success the orders in both the paid and failed lists are sent to
     * saveTempOrder, one request per order id, with an empty result handler.
     */
    private val bcCallback = object : AlibcTradeCallback {
        override fun onFailure(code: Int, msg: String?) {
        }

        override fun onTradeSuccess(result: AlibcTradeResult?) {
            val paidList = result?.payResult?.paySuccessOrders
            if (null != paidList) {
                for (id in paidList) {
                    api().saveTempOrder(id).execute({})
                }
            }
            val paidFailList = result?.payResult?.payFailedOrders
            if (null != paidFailList) {
                for (id in paidFailList) {
                    api().saveTempOrder(id).execute({})
                }
            }
        }
    }

    override fun setupView() {
    }

    /**
     * The progress dialog is shown just before a trade page opens, so it is dismissed here when
     * the user comes back.
     */
    override fun onResume() {
        super.onResume()
        if (isContextAlive(this)) {
            pd?.dismiss()
        }
    }


    /**
     * Every result is forwarded to the auth SDK's CallbackContext; super is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        CallbackContext.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.goods_detail)
    }

    /**
     * Runs on every return to the foreground, so listeners are set again and both requests are
     * repeated each time.
     */
    override fun onStart() {
        super.onStart()
        setListener()
        fillData()
    }

    override fun fillData() {
        // The extra is turned into a string and parsed, so it may be stored as a number or as
        // numeric text.
        val goodsIdStr = intent.extras["goodsId"].toString()
        val goodsId = goodsIdStr.toLong()
        if (goodsId <= 0) {
            safeToast("")
            return
        }
        val itemId = intent.extras["itemId"] as String?
        if (itemId == null) {
            safeToast("")
            finish()
            return
        }
        // The cached id is used when present; otherwise it is fetched and cached. Until the fetch
        // completes, sharing does nothing.
        userId = getSharePreference("userId")
        if (userId == null || userId!!.isBlank()) {
            api().user.execute {
                userId = it.value?.id?.toString()
                userId?.let { setSharePreference("userId", it) }
            }
        }
        api().getGoodsPics(itemId).execute {
            val list = it.list
            // added once: onStart runs again when the user comes back from the trade page
            if (null != list && imageUrls == null) {
                imageUrls = list
                addImages()
            }
        }
        api().getGoodsDetail(goodsId).execute {
            // The response can arrive after the activity is gone, and the view lookups below must
            // not run then.
            if (isDestroyed) {
                return@execute
            }
            goods = it.value
            Glide.with(this)
                .load(goods!!.detailPic)
                .into(find<ImageView>(R.id.goods_detail_pic))

            find<TextView>(R.id.goods_detail_name).text = goods!!.name
            find<TextView>(R.id.goods_addr).text = goods!!.address
            val tag1Layout = find<RelativeLayout>(R.id.goods_tag1_layout)
            tag1Layout.visibility = View.GONE
            val tag2Layout = find<RelativeLayout>(R.id.goods_tag2_layout)
            tag2Layout.visibility = View.GONE
            if (StringUtils.isNotEmpty(goods!!.tag)) {
                // Trailing empty parts are dropped, so "a,b," gives ["a","b"] and shows both tag
                // layouts, while "a" shows only the first.
                val tags = goods!!.tag.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                find<TextView>(R.id.goods_tag1).text = tags[0]
                if (tags.size >= 2) {
                    find<TextView>(R.id.goods_tag2).text = tags[1]
                    tag1Layout.visibility = View.VISIBLE
                    tag2Layout.visibility = View.VISIBLE
                } else {
                    tag1Layout.visibility = View.VISIBLE
                }
            }
            find<TextView>(R.id.goods_coupon).text = "${goods!!.coupon}"
            val priceStr = goods!!.sellPrice
            // The integer part keeps the dot: "12.50" gives "12." and "50". Without a dot, indexOf
            // is -1, so "12" gives "" and "12".
            val priceIntPart = priceStr.substring(0, priceStr.indexOf(".") + 1)
            val priceDecPart = priceStr.substring(priceStr.indexOf(".") + 1)
            find<TextView>(R.id.goods_price_int).text = priceIntPart
            find<TextView>(R.id.goods_price_dec).text = priceDecPart

            find<TextView>(R.id.goods_org_price).text = goods!!.price
            // Adds the strike-through flag to the paint's existing flags without clearing the
            // others.
            find<TextView>(R.id.goods_org_price).paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
            find<TextView>(R.id.goods_desc).text = goods!!.desc
            // Without a coupon URL only the combined button is shown; otherwise the coupon area
            // with get_coupon and make_order is shown.
            if (goods!!.quanUrl.isNullOrBlank()) {
                find<Button>(R.id.coupon_and_order).visibility=View.VISIBLE
                find<LinearLayout>(R.id.coupon_area).visibility=View.GONE

            } else {
                find<Button>(R.id.coupon_and_order).visibility=View.GONE
                find<LinearLayout>(R.id.coupon_area).visibility=View.VISIBLE

            }
        }
    }

    override fun setListener() {
        find<LinearLayout>(R.id.stock_buy_back).setOnClickListener { finish() }
        find<RelativeLayout>(R.id.share).setOnClickListener {
            // Both values come from asynchronous requests in fillData, so taps made before they
            // arrive are ignored.
            if (goods != null && userId != null) {
                val title = goods!!.name
                val content = goods!!.desc
                val imageUrl = goods!!.pic
                val url =
                    "${Constant.H5_SHARE}?userId=$userId&itemId=${goods!!.thirdId}"
                showShare(this, content, title, url, imageUrl)
            }
        }
        find<Button>(R.id.get_coupon).setOnClickListener {
            if (goods == null) {
                safeToast("")
                return@setOnClickListener
            }
            // After the coupon page is opened, make_order is recolored and enabled, so ordering is
            // offered once a coupon was requested.
            mustLogin {
                if (pd == null) {
                    pd = indeterminateProgressDialog("")
                }
                pd?.show()
                BcUtils.showUrl(this, goods!!.quanUrl, bcCallback)
                find<Button>(R.id.make_order).backgroundColor =
                    Color.parseColor("")
                find<Button>(R.id.make_order).isEnabled = true
            }
        }

        find<Button>(R.id.make_order).setOnClickListener {
            if (goods == null) {
                safeToast("")
                return@setOnClickListener
            }
            mustLogin {
                // The H5 activity gets the whole goods object as an extra. The native item page is
                // used only when H5 is off and the app check passes.
                if (CommonPrefs.useH5 || !isAppInstalled("")) {
                    startActivity<GoodsCouponActivity>("goods" to goods!!)
                } else {
                    if (pd == null) {
                        pd = indeterminateProgressDialog("")
                    }
                    pd?.show()
                    BcUtils.showItem(this, goods!!.thirdId, bcCallback)
                }
            }
        }
        // Runs the same logic as make_order, for the layout shown when the item has no coupon URL.
        find<Button>(R.id.coupon_and_order).setOnClickListener {
            if (goods == null) {
                safeToast("")
                return@setOnClickListener
            }
            mustLogin {
                if (CommonPrefs.useH5 || !isAppInstalled("")) {
                    startActivity<GoodsCouponActivity>("goods" to goods!!)
                } else {
                    if (pd == null) {
                        pd = indeterminateProgressDialog("")
                    }
                    pd?.show()
                    BcUtils.showItem(this, goods!!.thirdId, bcCallback)
                }
            }
        }
        find<RelativeLayout>(R.id.copy).setOnClickListener {
            if (goods == null) return@setOnClickListener
            // On success the copied text is the description plus the returned value; on failure it
            // is the description plus goodsUrl. Both paths show the same toast.
            api().getTkl(intent.extras["itemId"] as String).execute({ result ->
                copyToClip("${goods!!.desc}\n${result.value}")
                showToast("复制成功,快分享给好友吧")
            }, { _, _ ->
                copyToClip("${goods!!.desc}\n${goods!!.goodsUrl}")
                showToast("复制成功,快分享给好友吧")
            })
        }
        // load each detail image once it scrolls into view
        find<ObservableScrollView>(R.id.channel_scroll_view).setScrollViewListener { scrollView, _, _, _, _ ->
            val scrollBounds = Rect()
            // The rect is only scratch space here: getLocalVisibleRect overwrites it and returns
            // true when any part of the image is on screen.
            scrollView.getHitRect(scrollBounds)
            images.forEach {
                val image = it.value
                if (image.getLocalVisibleRect(scrollBounds) && !loadingImages.contains(it.key)) {
                    // Marked before the load starts, so the index is not requested again while the
                    // download is still running.
                    loadingImages.add(it.key)
                    val url = imageUrls!![it.key]
                    var ext = url
                    // Scans back to the last dot: ".../a.jpg" gives "jpg". A URL without a dot
                    // keeps the whole URL as ext, so it is left unchanged.
                    for (i in url.length - 1 downTo 0) {
                        if (url[i] == '.') {
                            ext = url.substring(i + 1)
                            break
                        }
                    }
                    val newUrl = if (ext == "jpg" || ext == "jpeg") {
                        url + "" + ext
                    } else {
                        url
                    }
                    glideLoad(newUrl) { drawable ->
                        val img = images[it.key]!!
                        img.setImageDrawable(drawable)
                        val width = img.width
                        // Scales the picture to the view's width: a 800x1600 picture in a
                        // 1080-wide view gets height 1080*1600/800 = 2160.
                        val imgHeight = drawable!!.intrinsicHeight * 1.0 * width / drawable.intrinsicWidth
                        img.layoutParams = img.layoutParams.apply { height = imgHeight.toInt() }
                        val parent = find<ObservableScrollView>(R.id.channel_scroll_view).getChildAt(0) as RelativeLayout
                        parent.layoutParams = parent.layoutParams.apply {
                            // The content height included the 400 placeholder, so it grows by the
                            // difference: 2160 - 400 = 1760.
                            height += imgHeight.toInt() - imageHeight
                        }
                        parent.requestLayout()


                    }
                }
            }
        }

    }

    /**
     * Stacks one placeholder per URL under the current last child of the scroll content, growing
     * the content by imageHeight each time.
     */
    private fun addImages() {
        if (null == imageUrls) {
            return
        }
        var i = 0
        for (url in imageUrls!!) {
            val img = ImageView(this)
            img.scaleType = ImageView.ScaleType.CENTER_CROP
            val parent = find<ObservableScrollView>(R.id.channel_scroll_view).getChildAt(0) as RelativeLayout
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Each new view goes below whatever is last, so the images keep their list order; this
            // needs the new id, set below, before the next one is added.
            params.addRule(RelativeLayout.BELOW, parent.getChildAt(parent.childCount - 1).id)
            img.layoutParams = params
            img.maxHeight = 8000
            img.adjustViewBounds = true
            img.id = View.generateViewId()
            // Replaces WRAP_CONTENT with the fixed placeholder height, so the view has area for
            // the visibility test before its picture loads.
            img.layoutParams = img.layoutParams.apply { height = imageHeight }
            parent.addView(img)
            // the set height, not the measured one, which is stale until the next layout pass
            parent.layoutParams = parent.layoutParams.apply { height = (if (height > 0) height else parent.height) + imageHeight }
            images[i] = img
            i++
        }
    }

}
