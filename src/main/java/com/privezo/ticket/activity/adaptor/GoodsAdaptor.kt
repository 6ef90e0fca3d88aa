/*
 * Binds each Goods item in the list to a recycled goods_item row, showing its picture, name, up to
 * two tags, coupon, split sell price, struck-through original price and 30-day count. It keeps the
 * row's looked-up child views in a ViewHolder stored on the view's tag, so inflation and
 * findViewById happen only when there is no row to reuse. Tapping a row opens GoodsDetailActivity
 * with that goods' id and thirdId.
 */
package com.privezo.ticket.activity.adaptor

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.privezo.ticket.R
import com.privezo.ticket.activity.GoodsDetailActivity
import com.privezo.ticket.model.Goods
import com.privezo.ticket.util.StringUtils

class GoodsAdaptor : MyAdaptor<Goods> {
    /**
     * The list and context go through MyAdaptor's setters, and getView reads them back as datas
     * and context.
     */
    constructor(datas:List<Goods>,context: Context){
        setDatas(datas)
        setContext(context)
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        var viewHolder: ViewHolder? = null
        // A null convertView means no row can be reused, so a new one is inflated and its holder
        // is cached in the tag; otherwise the cached holder is read back from the tag.
        if (convertView==null){
            view = LayoutInflater.from(context).inflate(R.layout.goods_item,parent,false)
            viewHolder = ViewHolder()
            viewHolder.goods_pic = view.findViewById(R.id.goods_pic) as ImageView
            viewHolder.goods_name = view.findViewById(R.id.goods_name) as TextView
            viewHolder.goods_tag1 = view.findViewById(R.id.goods_tag1) as TextView
            viewHolder.goods_tag2 = view.findViewById(R.id.goods_tag2) as TextView
            viewHolder.goods_coupon = view.findViewById(R.id.goods_coupon) as TextView
            viewHolder.goods_price_int = view.findViewById(R.id.goods_price_int) as TextView
            viewHolder.goods_price_dec = view.findViewById(R.id.goods_price_dec) as TextView
            viewHolder.goods_org_price = view.findViewById(R.id.goods_org_price) as TextView
            viewHolder.biz30day = view.findViewById(R.id.biz_thirty_day) as TextView
            view.tag = viewHolder
        }else{
            view = convertView
            viewHolder = view.tag as ViewHolder
        }
        var goods:Goods = datas[position]
        Glide.with(context).load(goods.pic).into(viewHolder.goods_pic!!)
        viewHolder.goods_name!!.text = goods.name
        // Both tags are hidden first because rows are reused, and a row from an earlier goods
        // would otherwise keep showing its tags.
        viewHolder.goods_tag1!!.visibility = View.GONE
        viewHolder.goods_tag2!!.visibility = View.GONE
        if (StringUtils.isNotEmpty(goods.tag)) {
            // For a tag of "new,hot,sale", tag1 shows "new", tag2 shows "hot" and "sale" is not
            // shown.
            val tagArr = goods.tag.split(",".toRegex()).dropLastWhile { it.isEmpty()}.toTypedArray()
            viewHolder.goods_tag1!!.text = tagArr[0]
            viewHolder.goods_tag1!!.visibility = View.VISIBLE
            if (tagArr.size >= 2) {
                viewHolder.goods_tag2!!.text = tagArr[1]
                viewHolder.goods_tag2!!.visibility = View.VISIBLE
            }
        }
        viewHolder.goods_coupon!!.text = "立减${goods.coupon}元"
        // integer part keeps the decimal point, the rest goes to the decimal view
        val sellPriceText = goods.sellPrice.toString()
        // For sellPrice 12.5 the text is "12.5", so the integer view gets "12." and the decimal
        // view gets "5". If the text has no dot, indexOf gives -1, the integer view is empty and
        // the decimal view gets the whole text.
        viewHolder.goods_price_int!!.text = sellPriceText.substring(0, sellPriceText.indexOf(".") + 1)
        viewHolder.goods_price_dec!!.text = sellPriceText.substring(sellPriceText.indexOf(".") + 1)
        viewHolder.goods_org_price!!.text = goods.price.toString()
        val paint = viewHolder.goods_org_price!!.getPaint()
        // OR-ing keeps the paint's other flags, so setting this again on a reused row changes
        // nothing.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        viewHolder.biz30day!!.text = if (goods.biz30day == null)  "0" else goods.biz30day.toString()

        // The listener is set on every bind and captures this position's goods, so a reused row
        // opens the goods it now shows.
        view.setOnClickListener {
            var intent = Intent(context,GoodsDetailActivity::class.java)
            intent.putExtra("goodsId", goods.id)
            intent.putExtra("itemId", goods.thirdId)
            context.startActivity(intent);
        }
        return view
    }

    inner class ViewHolder{
        var goods_pic: ImageView? = null
        var goods_name: TextView? = null
        var goods_tag1: TextView? = null
        var goods_tag2: TextView? = null
        var goods_coupon: TextView? = null
        var goods_price_int: TextView? = null
        var goods_price_dec: TextView? = null
        var goods_org_price: TextView? = null
        var biz30day: TextView? = null
    }
}
