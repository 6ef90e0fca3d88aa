/*
 * Hosts the app's main tab screen, registers itself with BaseActivityManager while alive, and
 * shows a badge when the server reports a new notify id. Each onStart hands a new OnStartTask to
 * the Once field, then runs the notify check if the user is logged in. The selected tab lives in
 * the companion's index, which TabChangeListener writes and onPostResume reads back. Two back
 * presses close together pop every managed activity.
 */
package com.privezo.ticket.activity

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentTabHost
import android.view.View
import android.widget.ImageView
import com.umeng.analytics.MobclickAgent
import com.privezo.ticket.R
import com.privezo.ticket.base.BaseActivityManager
import com.privezo.ticket.util.Once
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import com.privezo.ticket.util.safeToast

class HomeActivity : FragmentActivity() {

    var tab_home_item: View? = null
    var tab_wallet_item: View? = null
    var tab_seckill_item: View? = null
    var tab_discover_item: View? = null
    var tab_my_item: View? = null

    private var once = Once()
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private var lastTimeMillis: Long = 0

    // Shows the notify badge when the latest notify id differs from the stored one.
    private fun hasNewNotify() {
        val call = api().lastNotifyId
        // A null value skips everything, leaving both the badge and the stored id as they were.
        execute(call, { r ->
            if (r.value != null) {

                val storedNotifyId = BaseActivity.getSharePreference(this@HomeActivity, "lastNotifyForHome")


                // On the first check the id is only recorded and the badge is not shown.
                if (storedNotifyId == null || storedNotifyId.isBlank()) {
                    BaseActivity.setSharePreference(
                        this@HomeActivity,
                        "lastNotifyForHome",
                        r.value!!.toString()
                    )
                    return@execute
                } else if (storedNotifyId != r.value!!.toString()) {
                    val imageView = findViewById<ImageView>(R.id.notify_new)!!
                    imageView.visibility = View.VISIBLE
                } else {
                    val imageView = findViewById<ImageView>(R.id.notify_new)!!
                    imageView.visibility = View.INVISIBLE
                }

                BaseActivity.setSharePreference(
                    this@HomeActivity,
                    "lastNotifyForHome",
                    r.value!!.toString()
                )
            }
        })
    }

    private fun showFragment(index: Int) {
        // Uses the framework tabhost id from the home layout.
        val tabHost = findViewById<FragmentTabHost>(android.R.id.tabhost)
        tabHost.currentTab = index
    }

    // A second back press within three seconds quits the application.
    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // For example, a press at 10000 ms shows the toast, a press at 12500 ms quits, and a press
        // at 13000 ms or later shows the toast again.
        if (lastTimeMillis == 0L || currentTimeMillis - lastTimeMillis >= 3 * 1000) {
            this.lastTimeMillis = currentTimeMillis
            this.safeToast(this.resources.getString(R.string.repeat_click_exit))
        } else {
            quitApplication()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home)
        // Matched by popActivity in onDestroy so the manager's stack holds only live activities.
        BaseActivityManager.instance.pushActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BaseActivityManager.instance.popActivity(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Reopens the last tab recorded in the companion's index, which is 0 by default.
        showFragment(index)

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    // Instance state is not saved.
    override fun onSaveInstanceState(outState: Bundle?) {
    }

    override fun onStart() {
        super.onStart();

        once.run(
            OnStartTask(this)
        )

        // The notify check runs on every start, but only while logged in.
        if (BaseActivity.isLoggedIn(this)) {

            hasNewNotify()
        }
    }


    companion object {
        /**
         * Static, so the tab position outlives a single HomeActivity instance.
         */
        var index = 0

        fun quitApplication() {
            BaseActivityManager.instance.popAllActivity()
        }
    }

}
