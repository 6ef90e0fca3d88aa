/*
 * Reads the GoodsVO passed under the "goods" extra and loads its orderUrl into the coupon_webview
 * through BcUtils.showUrlInWv. setupView and setListener do nothing, so fillData holds all the
 * work.
 */
package com.privezo.ticket.activity

import android.os.Bundle
import com.privezo.ticket.R
import com.privezo.ticket.model.GoodsVO
import com.privezo.ticket.util.BcUtils

/**
 * Shows the goods' coupon and order page inside this screen's own WebView.
 */
class GoodsCouponActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.goods_coupon)
        setupView()
        setListener()
        fillData()
    }

    override fun setupView() {
    }

    override fun setListener() {
    }

    override fun fillData() {
        // The cast throws when the extra is missing or is not a GoodsVO, so callers must put one
        // under "goods".
        val goods = intent.getSerializableExtra("goods") as GoodsVO
        BcUtils.showUrlInWv(this, findViewById(R.id.coupon_webview), goods.orderUrl)
    }
}
