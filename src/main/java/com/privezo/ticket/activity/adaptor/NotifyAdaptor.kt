/*
 * Fills each notify_item row with one notification's title, content and time. It reuses the
 * recycled row when the list passes one in and inflates a new row otherwise.
 */
package com.privezo.ticket.activity.adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privezo.ticket.R
import com.privezo.ticket.model.Notification
import com.privezo.ticket.model.User
import java.text.SimpleDateFormat

/**
 * Rows of the notifications sent to user.
 */
class NotifyAdaptor(user: User, notifications: MutableList<Notification>, context: Context) : MyAdaptor<Notification>() {

    init {
        this.datas = notifications
        this.context = context
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.notify_item, parent, false)
        val notification = datas!![position]
        view.findViewById<TextView>(R.id.notify_title).text = notification.title
        view.findViewById<TextView>(R.id.notify_content).text = notification.content
        // Formatted as month-day hour:minute in the default locale and time zone; a notice from
        // 9:05 PM on 3 March shows "03-03 21:05". A null time throws.
        view.findViewById<TextView>(R.id.notify_time).text = SimpleDateFormat("MM-dd HH:mm").format(notification.createTime)
        return view
    }
}
