/*
 * Records the chosen tab's position in HomeActivity.index so HomeActivity can reopen it on resume,
 * and hides the notify badge when "my" is chosen.
 */
package com.privezo.ticket.activity

import android.view.View
import android.widget.ImageView
import android.widget.TabHost
import com.privezo.ticket.R

class TabChangeListener(private val owner: OnStartTask) : TabHost.OnTabChangeListener{
    override fun onTabChanged(tabId: String?) {
        // An unrecognized or null tab id leaves index unchanged.
        when (tabId) {
            "home" -> HomeActivity.index = 0
            "seckill" -> HomeActivity.index = 1
            "discover" -> HomeActivity.index = 2
            "wallet" -> HomeActivity.index = 3
            "my" -> {
                HomeActivity.index = 4
                owner.activity.findViewById<ImageView>(R.id.notify_new)!!.visibility = View.INVISIBLE
            }
        }
    }
}
