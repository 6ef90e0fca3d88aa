/*
 * Shows each MoneyLog entry as an account_item row in a list, reusing recycled rows through a
 * ViewHolder kept in the view's tag. The constructor hands the list and context to MyAdaptor's
 * fields, and getView reads the entry at the given position. It maps the entry's type to a fixed
 * label, formats its time as month-day hour:minute, and shows its amount with a leading plus when
 * the amount is not negative.
 */
package com.privezo.ticket.activity.adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privezo.ticket.R
import com.privezo.ticket.model.MoneyLog
import java.math.BigDecimal
import java.text.SimpleDateFormat

class MoneyLogAdaptor(datas: MutableList<MoneyLog>, context: Context) : MyAdaptor<MoneyLog>(){

    /**
     * getView dereferences datas with !! and inflates from context, so both must be set here.
     */
    init {
        this.datas = datas
        this.context = context
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        // Child views are looked up only when a row is first inflated; a recycled row already
        // carries its holder in tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.account_item, parent, false)
            holder = ViewHolder()
            holder.account_log_type = view.findViewById<TextView>(R.id.account_log_type)
            holder.account_log_time = view.findViewById<TextView>(R.id.account_log_time)
            holder.account_log_amount = view.findViewById<TextView>(R.id.account_log_amount)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val accountLog: MoneyLog = datas!![position]
        // "daily-interest" and "0" share one label, "2" and "draw" share another, and any other
        // type, including null, gets the last label.
        if ("deposit" == accountLog.type)  holder.account_log_type!!.text = "消费存入" else if ("daily-interest" == accountLog.type)  holder.account_log_type!!.text = "购物返利" else if ("0" == accountLog.type)  holder.account_log_type!!.text = "购物返利" else if ("1" == accountLog.type)  holder.account_log_type!!.text = "会员购物" else if ("2" == accountLog.type || "draw" == accountLog.type)  holder.account_log_type!!.text = "提现成功" else  holder.account_log_type!!.text = "其它"
        val format = SimpleDateFormat("MM-dd HH:mm")
        holder.account_log_time!!.text = format.format(accountLog.createTime)
        // Only "deposit" and "1" amounts are cut to two decimals with ROUND_DOWN, so 12.349 shows
        // as +12.34. Other types keep the amount's own scale. Zero gets a plus, and amount must
        // not be null.
        holder.account_log_amount!!.text = if (("deposit" == accountLog.type || "1" == accountLog.type))
            if (accountLog.amount!!.toDouble() >= 0) "+" + accountLog.amount!!.setScale(2, BigDecimal.ROUND_DOWN).toString() else accountLog.amount!!.setScale(2, BigDecimal.ROUND_DOWN).toString()
        else
            if (accountLog.amount!!.toDouble() >= 0) "+" + accountLog.amount!!.toString() else accountLog.amount!!.toString()
        return view
    }

    /**
     * The fields stay null until a row is inflated, which is why getView reads them with !!.
     */
    internal inner class ViewHolder {
        var account_log_type: TextView? = null
        var account_log_time: TextView? = null
        var account_log_amount: TextView? = null
    }
}
