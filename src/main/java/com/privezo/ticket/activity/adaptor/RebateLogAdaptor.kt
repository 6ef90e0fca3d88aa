/*
 * Shows each Rebate as a rebate_item row in a list, with the same tag-held ViewHolder reuse as the
 * other adaptor. For the entry at the given position, getView sets the time and goods name and
 * loads the order picture by URL. It shows a refusal remark only for refused entries and picks a
 * status badge from the status code. Every branch writes each child view, so a recycled row never
 * keeps values from an earlier entry.
 */
package com.privezo.ticket.activity.adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.privezo.ticket.R
import com.privezo.ticket.model.Rebate
import com.privezo.ticket.util.Constant
import com.privezo.ticket.util.StringUtils
import java.text.SimpleDateFormat

class RebateLogAdaptor(rebates: MutableList<Rebate>, context: Context) : MyAdaptor<Rebate>() {

    init {
        this.datas = rebates
        this.context = context
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.rebate_item, parent, false)
            holder = ViewHolder()
            holder.order_pic = view.findViewById<ImageView>(R.id.order_pic)
            holder.rebate_log_time = view.findViewById<TextView>(R.id.rebate_log_time)
            holder.rebate_remark = view.findViewById<TextView>(R.id.rebate_remark)
            holder.goods_name = view.findViewById<TextView>(R.id.goods_name)
            holder.rebate_status = view.findViewById<ImageView>(R.id.rebate_status)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        // datas is set in init, and position must lie within its bounds.
        val rebate= datas!![position]
        val format = SimpleDateFormat("MM-dd HH:mm")
        holder.rebate_log_time!!.text = format.format(rebate.createTime)
        // A null goodsName is shown as an empty string, so a reused row does not keep an old name.
        holder.goods_name!!.text = rebate.goodsName?: ""
        //图片
        Glide.with(context).load(Constant.HOST + "banner/pic?fileName=" + rebate.orderPic).into(holder.order_pic!!)
        // The remark appears only for status 2 with a non-empty refuseRemark. INVISIBLE hides it
        // but keeps its layout space.
        if (rebate.status != null && rebate.status == 2 && StringUtils.isNotEmpty(rebate.refuseRemark)) {
            holder.rebate_remark!!.text = "失败原因："+ rebate.refuseRemark
            holder.rebate_remark!!.visibility = View.VISIBLE
        }else{
            holder.rebate_remark!!.visibility = View.INVISIBLE
        }
        when {
            // status is nullable, so each == check is false for null, and null falls to the else
            // branch. Codes 0, 1 and 2 each pick a badge, and any other code clears the image.
            rebate.status == 0 -> holder.rebate_status!!.setImageResource(R.drawable.rebate_reviewing)
            rebate.status == 1 -> holder.rebate_status!!.setImageResource(R.drawable.rebate_passed)
            rebate.status == 2 -> holder.rebate_status!!.setImageResource(R.drawable.rebate_failed)
            else -> holder.rebate_status!!.setImageDrawable(null)
        }
        return view
    }

    /**
     * Holds the row's child views once they are looked up at inflation; each starts null.
     */
    internal inner class ViewHolder {
        var order_pic: ImageView? = null
        var rebate_log_time: TextView? = null
        var rebate_remark: TextView? = null
        var rebate_status: ImageView? = null
        var goods_name: TextView? = null
    }
}
