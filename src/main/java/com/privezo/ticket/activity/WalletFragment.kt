/*
 * Shows a wallet summary fetched from the server and routes taps on its rows to detail, withdraw
 * and VIP screens. Each onStart waits 100 ms and, if the page is visible, runs initData. initData
 * checks login, fills the summary fields from the reply, then may show the one-time guide. It also
 * fetches the user separately, which the withdraw tap needs. A successful AuthedEvent on the main
 * thread reloads the data as well.
 */
package com.privezo.ticket.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pawegio.kandroid.runDelayed
import com.privezo.ticket.R
import com.privezo.ticket.activity.dialog.GuideDialog
import com.privezo.ticket.base.BaseFragment
import com.privezo.ticket.model.AuthedEvent
import com.privezo.ticket.model.User
import com.privezo.ticket.util.StringUtils
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import com.privezo.ticket.util.mult
import com.privezo.ticket.util.roundDown
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk25.coroutines.onClick

class WalletFragment : BaseFragment() {

    private var user: User? = null
    private val haveGuide = true

    // Shows the guide dialog once, while the "guide" preference is still "true".
    private fun dealGuide() {
        activity ?: return
        // The guide is started as a new activity, so it is skipped once the host is finishing or
        // destroyed.
        if (activity!!.isDestroyed || activity!!.isFinishing) {
            return
        }
        if ("true" == BaseActivity.getSharePreference(activity!!, "guide") && haveGuide) {
            startActivity(Intent(activity, GuideDialog::class.java))
            // Cleared after starting, so the guide appears at most once. A missing or non-"true"
            // preference never shows it.
            BaseActivity.setSharePreference(activity!!, "guide", "false")
        }
    }

    override fun init() {
    }

    private var dataLoaded = false

    override fun layoutId(): Int {
        return R.layout.wallet_fragment
    }

    /**
     * Only stores the reply's value in user. Until it arrives, user stays null and the withdraw
     * tap is ignored.
     */
    private fun getUser() {
        val call = activity!!.api().user
        call.execute({
            user = it.value
        })
    }

    private fun initData() {
        if (activity == null) {
            return
        }
        // A logged-out user gets the login screen and neither request is sent. After login,
        // onAuthed's success branch calls initData again.
        if (!BaseActivity.isLoggedIn(activity!!)) {
            startActivity(Intent(activity, LoginActivity::class.java))
            return
        }
        val call = activity!!.api().summary()
        call.execute({
            activity ?: return@execute
            // A page the tab host has detached has no view: it loads again in onStart when shown.
            view ?: return@execute
            it ?: return@execute
            if (activity!!.isFinishing || activity!!.isDestroyed) {
                return@execute
            }
            view!!.findViewById<TextView>(R.id.deposit_earnings)?.text = it.totalInterest?.roundDown(3)
            view!!.findViewById<TextView>(R.id.account_balance)?.text = it.balance?.roundDown(2)
            view!!.findViewById<TextView>(R.id.earningsRatio)?.text = it.interestRate?.mult(100).roundDown(2)
            view!!.findViewById<TextView>(R.id.earningsToday)?.text = it.interestTody?.roundDown(3)
            view!!.findViewById<TextView>(R.id.deposit_total)?.text = it.deposit?.roundDown(2)
            // A null count shows the text "0.00".
            view!!.findViewById<TextView>(R.id.deposit_count)?.text = it.depositCount?.toString() ?: "0.00"


            dataLoaded = true

            // Runs only after a successful summary reply, so the guide never covers an empty page.
            dealGuide()
        })
        // Started right after the summary call, whatever that call's reply turns out to be.
        getUser()
    }

    override fun onStart() {
        super.onStart()
        // This block calls view!!, so it needs the fragment's view to exist, which it does by
        // onStart.
        once.run {
            setListener()
        }
        // A page that is no longer visible after the 100 ms delay skips loading.
        runDelayed(100) {
            if (isVisible) {
                initData()
            }
        }
    }

    private fun setListener() {
        view!!.findViewById<ImageView>(R.id.withdraw)!!.setOnClickListener {
            // Withdraw needs the user from getUser; a tap before that reply arrives, or after it
            // failed, does nothing.
            val user = user ?: return@setOnClickListener
            // A user with no phone number is sent to edit it first, with the user passed along.
            // Otherwise withdraw opens directly.
            val intent = if (StringUtils.isEmpty(user.tel)) {
                Intent(activity, MineEditTelActivity::class.java).apply {
                    putExtra("user", user)
                }
            } else {
                Intent(activity, WithdrawActivity::class.java)
            }
            startActivity(intent)
        }
        view!!.findViewById<RelativeLayout>(R.id.deposit_total_flag)!!.setOnClickListener {
            val intent = Intent(activity, DepositLogActivity::class.java)
            startActivity(intent)
        }
        view!!.findViewById<RelativeLayout>(R.id.deposit_count_flag)!!.setOnClickListener {
            val intent = Intent(activity, DepositLogActivity::class.java)
            startActivity(intent)
        }
        view!!.findViewById<RelativeLayout>(R.id.deposit_earnings_flag)!!.setOnClickListener {
            val intent = Intent(activity, MineAccountLogActivity::class.java)
            startActivity(intent)
        }
        view!!.findViewById<RelativeLayout>(R.id.account_balance_flag)!!.setOnClickListener {
            val intent = Intent(activity, MineAccountLogActivity::class.java)
            startActivity(intent)
        }
        view!!.findViewById<TextView>(R.id.open_vip).onClick {
            startActivity(Intent(activity, OpenVIPActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life rather than its view's. This is why initData
        // and its callback check for a null activity and view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthed(event: AuthedEvent) {
        if (event.success) {
            initData()
        } else {
            // A failed authentication sets HomeActivity.index to 0 and does not reload.
            HomeActivity.index = 0
        }
    }

}
