/*
 * Activity with the income_dialog layout that shows one GoodsVO passed in its start intent, along
 * with an optional interest text. onCreate must call initView before setListener and before
 * filling in values, because every view field stays null until then and is used with !!. The goods
 * detail button passes the goods id and thirdId to GoodsDetailActivity and then closes this
 * screen. The close button only closes it.
 */
package com.privezo.ticket.activity.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.privezo.ticket.R
import com.privezo.ticket.activity.GoodsDetailActivity
import com.privezo.ticket.model.GoodsVO
import com.privezo.ticket.util.StringUtils

class IncomeDialog : Activity() {

    private var close: Button? = null

    private var goods_detail: Button? = null

    private var income: TextView? = null

    private var income_text: TextView? = null

    private var goods_desc: TextView? = null

    private var goods_price: TextView? = null

    private var goods_org_price: TextView? = null

    private var goods_pic: ImageView? = null

    /**
     * Set in onCreate from the "goodsVO" extra. The detail click handler reads it later with !!,
     * so it must be set before any tap.
     */
    private var goodsVO: GoodsVO? = null


    /**
     * 初始化控件
     */
    private fun initView() {
        close = findViewById(R.id.close) as Button
        goods_detail = findViewById(R.id.goods_detail) as Button
        income = findViewById(R.id.income) as TextView
        income_text = findViewById(R.id.income_text) as TextView
        goods_desc = findViewById(R.id.goods_desc) as TextView
        goods_price = findViewById(R.id.goods_price) as TextView
        goods_org_price = findViewById(R.id.goods_org_price) as TextView
        goods_pic = findViewById(R.id.goods_pic) as ImageView
    }

    /**
     * 给控件添加监听事件
     */
    private fun setListener() {
        goods_detail!!.setOnClickListener {
            val intent = Intent(this, GoodsDetailActivity::class.java)
            intent.putExtra("goodsId", goodsVO!!.id)
            intent.putExtra("itemId", goodsVO!!.thirdId)
            startActivity(intent)
            finish()
        }
        close!!.setOnClickListener { finish() }


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.income_dialog)
        initView()
        setListener()
        val extras = intent.extras
        // This throws if the start intent has no extras, or if the "goodsVO" entry is missing or
        // is not a GoodsVO.
        goodsVO = extras!!["goodsVO"] as GoodsVO
        val interest = extras.getString("interest")
        // When interest is empty, both income views are hidden with INVISIBLE, which keeps their
        // space in the layout, unlike GONE.
        if (StringUtils.isEmpty(interest)) {
            income!!.visibility = View.INVISIBLE
            income_text!!.visibility = View.INVISIBLE
        } else {
            income!!.visibility = View.VISIBLE
            income_text!!.visibility = View.VISIBLE
            income!!.text = interest
        }

        goods_desc!!.text = goodsVO!!.name
        goods_price!!.text = goodsVO!!.sellPrice.toString()
        goods_org_price!!.text = " 原价：" + goodsVO!!.price.toString()
        // For example, a coupon of 5 gives the button text 立减5元.
        goods_detail!!.text = "立减" + goodsVO!!.coupon + "元"

        Glide.with(this).load(goodsVO!!.detailPic).into(goods_pic!!)

    }

}
