/*
 * Builds the home screen's bottom tab bar when invoked. It binds the FragmentTabHost to the
 * activity's fragment manager and content container, inflates one indicator view per tab into
 * fields on the activity, and registers five fragment tabs in a fixed order. It then attaches a
 * tab-change listener and starts two follow-up tasks. Those helpers receive this task and reach
 * the activity through its activity property.
 */
package com.privezo.ticket.activity

import android.support.v4.app.FragmentTabHost
import android.view.LayoutInflater
import com.pawegio.kandroid.runAsync
import com.pawegio.kandroid.runDelayed
import com.privezo.ticket.R

class OnStartTask(internal val activity: HomeActivity) : () -> Unit {

    override operator fun invoke() {
        // setup must run before any addTab call, because FragmentTabHost throws if tabs are added
        // without it.
        activity.findViewById<FragmentTabHost>(android.R.id.tabhost).setup(activity, activity.supportFragmentManager, R.id.realtabcontent)
        // Inflated with no parent, so the layout root's params are not applied; each view is
        // stored on the activity rather than kept locally.
        activity.tab_home_item = LayoutInflater.from(activity).inflate(R.layout.tab_home_item, null)
        activity.tab_my_item = LayoutInflater.from(activity).inflate(R.layout.tab_my_item, null)
        activity.tab_seckill_item = LayoutInflater.from(activity).inflate(R.layout.tab_seckill_item, null)
        activity.tab_discover_item = LayoutInflater.from(activity).inflate(R.layout.tab_discover_item, null)
        // The wallet tab's indicator comes from the rebate layout.
        activity.tab_wallet_item = LayoutInflater.from(activity).inflate(R.layout.tab_rebate_item, null)
        // Insertion order fixes the tab indices: home 0, seckill 1, discover 2, wallet 3, my 4.
        activity.findViewById<FragmentTabHost>(android.R.id.tabhost)!!.addTab(activity.findViewById<FragmentTabHost>(android.R.id.tabhost)!!.newTabSpec("home").setIndicator(activity.tab_home_item), IndexFragment::class.java, null)
        activity.findViewById<FragmentTabHost>(android.R.id.tabhost)!!.addTab(activity.findViewById<FragmentTabHost>(android.R.id.tabhost)!!.newTabSpec("seckill").setIndicator(activity.tab_seckill_item), SeckillFragment::class.java, null)
        activity.findViewById<FragmentTabHost>(android.R.id.tabhost)!!.addTab(activity.findViewById<FragmentTabHost>(android.R.id.tabhost)!!.newTabSpec("discover").setIndicator(activity.tab_discover_item), DiscoverFragment::class.java, null)
        activity.findViewById<FragmentTabHost>(android.R.id.tabhost)!!.addTab(activity.findViewById<FragmentTabHost>(android.R.id.tabhost)!!.newTabSpec("wallet").setIndicator(activity.tab_wallet_item), WalletFragment::class.java, null)
        activity.findViewById<FragmentTabHost>(android.R.id.tabhost)!!.addTab(activity.findViewById<FragmentTabHost>(android.R.id.tabhost)!!.newTabSpec("my").setIndicator(activity.tab_my_item), MineFragment::class.java, null)
        activity.findViewById<FragmentTabHost>(android.R.id.tabhost)!!.setBackgroundResource(R.color.white)
        // The listener is given this task, not the activity.
        activity.findViewById<FragmentTabHost>(android.R.id.tabhost)!!.setOnTabChangedListener(TabChangeListener(this))
        // SettingsFetch is posted to run after 1000 ms, while UserFetch below starts at once on a
        // background thread.
        runDelayed(1000L, SettingsFetch(this))
        runAsync(UserFetch(this))
    }
}
