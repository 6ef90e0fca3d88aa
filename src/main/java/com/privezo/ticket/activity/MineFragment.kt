/*
 * Shows the signed-in user's profile screen. On every start it checks the login, fetches the user
 * from the server, fills in the avatar and name, and compares the latest notification id with the
 * one kept in shared preferences. The fetched user is kept in a field that several row click
 * handlers pass on to other screens; until a fetch succeeds, those handlers do nothing. Listeners
 * are wired inside once.run, while the data reload runs after a 100 ms delay. Logout clears the
 * stored token and, for third-party logins, also signs out through the Alibaba trade SDK.
 */
package com.privezo.ticket.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.bumptech.glide.Glide
import com.pawegio.kandroid.delayInMs
import com.pawegio.kandroid.visible
import com.privezo.ticket.R
import com.privezo.ticket.activity.BaseActivity.Companion.getSharePreference
import com.privezo.ticket.activity.BaseActivity.Companion.isHttpFailed
import com.privezo.ticket.activity.BaseActivity.Companion.isLoggedIn
import com.privezo.ticket.activity.BaseActivity.Companion.setSharePreference
import com.privezo.ticket.base.BaseFragment
import com.privezo.ticket.base.model.GeneralResult
import com.privezo.ticket.http.HttpControl
import com.privezo.ticket.model.User
import com.privezo.ticket.util.CircleImageView
import com.privezo.ticket.util.StringUtils
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import com.privezo.ticket.util.safeToast
import org.jetbrains.anko.support.v4.startActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MineFragment : BaseFragment() {
    /**
     * Last user returned by getData. It is null until the first successful response, and the
     * handlers that forward the user ignore taps while it is null.
     */
    private var user: User? = null
    override fun layoutId(): Int = R.layout.mine

    override fun init() {
    }
    override fun onStart() {
        super.onStart()
        once.run {
            initListener()
        }
        // Waits 100 ms and reloads only if the fragment is still visible then, so a started but
        // hidden fragment neither fetches nor redirects to login.
        100L.delayInMs {
            if (isVisible) {
                getData()
            }
        }
    }


    private fun getData() {
        // With no login there is nothing to fetch, so the login screen opens instead; this early
        // return also skips the notification check.
        if (!isLoggedIn(requireActivity())) {
            startActivity<LoginActivity>()
            return
        }
        HttpControl.getInstance(requireActivity()).user.enqueue(object : Callback<GeneralResult<User>> {
            override fun onResponse(call: Call<GeneralResult<User>>, response: Response<GeneralResult<User>>) {
                // The response can arrive after the fragment is detached or its activity is
                // destroyed, and touching views then would fail, so the method stops.
                val act = this@MineFragment.activity ?: return
                if (act.isDestroyed) return

                // A failed HTTP result is treated like a lost session and sends the user to login.
                if (isHttpFailed(response)) {
                    startActivity<LoginActivity>()
                    return
                }

                // view is null once the fragment's view is gone; this check guards the requireView
                // calls for the avatar below.
                if (this@MineFragment.view
                                ?.findViewById<CircleImageView>(R.id.mine_avatar) == null) {
                    return
                }

                // The user is stored before the second view check, so the click handlers get it
                // even if that check returns early.
                user = response.body()!!.value!!
                val user = user!!
                if (StringUtils.isNotEmpty(user.avatar)) {
                    Glide.with(activity!!)
                            .load(user.avatar)
                            .into(requireView().findViewById<CircleImageView>(R.id.mine_avatar))
                }
                if (this@MineFragment.view
                                ?.findViewById<TextView>(R.id.mine_tel) == null) {
                    return
                }
                // The nick name is shown first, then replaced by name when tel is null; for
                // example nickName "A", tel null and name "B" shows "B".
                requireView().findViewById<TextView>(R.id.mine_tel).text = user.nickName
                if (user.tel == null) {
                    requireView().findViewById<TextView>(R.id.mine_tel).text = user.name
                }

                // The logout button becomes visible only after a user has loaded.
                requireView().findViewById<TextView>(R.id.mine_logout).visible = true
            }

            override fun onFailure(call: Call<GeneralResult<User>>, t: Throwable) {
                Log.e("onFailure", t.message, t)
                safeToast("访问数据出错")
            }
        })
        // Starts right after the user request is queued, so both requests run side by side rather
        // than one after the other.
        hasNewNotify()
    }

    /**
     * Compares the server's latest notification id with the one stored under "lastNotify". On the
     * first run nothing is stored, so the id is saved and the badge is left as it is. After that
     * the badge shows when the ids differ, and the new id is then saved. For example, stored 5 and
     * latest 7 shows the badge; the next check sees 7 against 7 and hides it.
     */
    private fun hasNewNotify() {
        if (activity == null) return
        requireActivity().api().lastNotifyId
                .execute {
                    val act = this@MineFragment.activity ?: return@execute
                    if (act.isDestroyed) return@execute
                    // A missing body or value leaves both the badge and the stored id unchanged.
                    if (it?.value == null) return@execute
                    val storedNotifyId = getSharePreference(requireActivity(), "lastNotify")
                    if (StringUtils.isEmpty(storedNotifyId)) {
                        setSharePreference(requireActivity(), "lastNotify", it.value.toString())
                        return@execute
                    }
                    if (this@MineFragment.view
                                    ?.findViewById<ImageView>(R.id.notify_new) == null) {
                        return@execute
                    }
                    // Badge is shown when the latest notification id differs from the stored one
                    requireView().findViewById<ImageView>(R.id.notify_new).visibility =
                            if (storedNotifyId != it.value.toString())
                                View.VISIBLE else View.GONE
                    setSharePreference(requireActivity(), "lastNotify", it.value.toString())
                }
    }

    /**
     * Calls requireView, so it must run only once the view exists, as it does from onStart.
     */
    private fun initListener() {
        requireView().findViewById<RelativeLayout>(R.id.mine_rebate).setOnClickListener {
            startActivity<RebateActivity>() }
        val mineInfo = requireView().findViewById<ImageView>(R.id.mine_info)
        mineInfo.setOnClickListener {
            val user = user ?: return@setOnClickListener
            val intent = Intent(activity, MineEditActivity::class.java)
            intent.putExtra("user", user)
            startActivity(intent)
        }
        val mineAbout = requireView().findViewById<RelativeLayout>(R.id.mine_about)
        mineAbout.setOnClickListener {
            val intent = Intent(activity, AboutUsActivity::class.java)
            startActivity(intent)
        }
        val mineLink = requireView().findViewById<RelativeLayout>(R.id.mine_link)
        mineLink.setOnClickListener {
            val intent = Intent(activity, MineLinkActivity::class.java)
            startActivity(intent)
        }
        val notify = requireView().findViewById<ImageView>(R.id.notify)
        notify.setOnClickListener {
            val user = user ?: return@setOnClickListener
            val intent = Intent(activity, MineNotifyActivity::class.java)
            intent.putExtra("user", user)
            startActivity(intent)
        }
        val mineSignIn = requireView().findViewById<RelativeLayout>(R.id.mine_signin)
        mineSignIn.setOnClickListener {
            val user = user ?: return@setOnClickListener
            // Sign-in needs a phone number, so a user with an empty tel is sent to the tel editing
            // screen instead.
            val intent = if (StringUtils.isEmpty(user.tel)) {
                Intent(activity, MineEditTelActivity::class.java).apply {
                    putExtra("user", user)
                }
            } else {
                Intent(activity, SignInActivity::class.java)
            }
            startActivity(intent)
        }
        val mineRecom = requireView().findViewById<RelativeLayout>(R.id.mine_recom)
        mineRecom.setOnClickListener {
            val user = user ?: return@setOnClickListener
            // The branches are checked in order: an empty tel wins; otherwise a non-null pid opens
            // MineRecomActivity and a null pid opens MineEditRecommendActivity.
            val intent = when {
                StringUtils.isEmpty(user.tel) -> Intent(activity, MineEditTelActivity::class.java)
                user.pid != null -> Intent(activity, MineRecomActivity::class.java)
                else -> Intent(activity, MineEditRecommendActivity::class.java)
            }.apply {
                putExtra("user", user)
            }
            startActivity(intent)
        }
        val mineAccountLog = requireView().findViewById<RelativeLayout>(R.id.mine_account_log)
        mineAccountLog.setOnClickListener {
            startActivity<MineAccountLogActivity>() }
        val mineLogout = requireView().findViewById<TextView>(R.id.mine_logout)
        mineLogout.setOnClickListener {
            // The token is cleared on every tap. The SDK logout, and the reset of the button and
            // name in logout(), happen only when "isThird" is "true".
            setSharePreference(requireActivity(), "token", null)
            if (getSharePreference(requireActivity(), "isThird") == "true") {
                logout()
            }
        }
    }

    /**
     * Signs out of AlibcLogin. On success it clears the token and userId, sets HomeActivity.index
     * to 0, hides the logout button and empties the name text. On failure only a toast is shown,
     * and the token cleared by the click handler stays cleared.
     */
    private fun logout() {
        val callback = object : AlibcLoginCallback {
            override fun onSuccess(resultCode: Int) {
                safeToast("退出登录成功")
                setSharePreference(requireActivity(), "token", null)
                setSharePreference(requireActivity(), "userId", "")
                HomeActivity.index = 0
                requireView().findViewById<TextView>(R.id.mine_logout).visible = false
                requireView().findViewById<TextView>(R.id.mine_tel).text = ""
            }

            override fun onFailure(code: Int, msg: String) {
                safeToast("退出登录失败")
            }
        }
        AlibcLogin.getInstance().logout(callback)
    }

}
