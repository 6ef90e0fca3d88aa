/*
 * Base activity for the app's screens that keeps BaseActivityManager's list of open activities
 * current and reports pause and resume to MobclickAgent. mustLogin runs a block only when both a
 * backend token is stored and the Alibc session is logged in. Otherwise it opens the Alibc login,
 * posts the session's fields to thirdLogin, stores the returned token and reports the outcome
 * through onLoginEnd. The companion object holds preference helpers keyed by "token", "isThird"
 * and "pushToken", along with an HTTP failure check, cookie sync and device info upload that
 * screens can call without an instance.
 */
package com.privezo.ticket.activity

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.ListView
import android.widget.Toast
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.onekeyshare.OnekeyShare
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import com.privezo.ticket.R
import com.privezo.ticket.base.BaseActivityManager
import com.privezo.ticket.base.model.BaseResult
import com.privezo.ticket.mi.MiPushRegister
import com.privezo.ticket.model.User
import com.privezo.ticket.util.Once
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import com.privezo.ticket.util.prefs
import com.privezo.ticket.util.safeToast
import retrofit2.Response
import java.io.IOException

abstract class BaseActivity : Activity() {

    /**
     * Assigned only in mustLogin, and login dereferences it with !!, so login must be reached
     * through mustLogin.
     */
    private var bcLogin: AlibcLogin? = null
    protected fun isLoggedIn(): Boolean {
        return BaseActivity.isLoggedIn(this)
    }

    protected fun mustLogin(block: () -> Unit) {
        bcLogin = AlibcLogin.getInstance()

        // A stored token alone is not enough: if the Alibc session has ended, login runs instead
        // and the block is not rerun, so a subclass must act again from onLoginEnd(true).
        if (BaseActivity.isLoggedIn(this) && bcLogin!!.isLogin) {
            block()
        } else {
            login()
        }
    }

    // Called when the login flow ends: true once the backend token is stored.
    protected open fun onLoginEnd(success: Boolean) {}

    private fun login() {
        bcLogin!!.showLogin(object: AlibcLoginCallback {
            override fun onSuccess(type: Int) {
                // 第三方登录，将淘宝账号信息提交给后台
                val session = bcLogin!!.session
                val user = User()
                user.nickName = session.nick
                user.tbThirdId = session.openId
                user.avatar = session.avatarUrl
                user.source = "taobao"
                user.applicationId = "com.privezo.ticket"
                // Written by saveDeviceInfo; if it was never saved, the default "" is sent.
                user.pushToken = BaseActivity.getSharePreference(this@BaseActivity, "pushToken")
                Log.i("pushToken", user.pushToken)
                // For example, Build.BRAND "samsung" and MODEL "SM-G960F" give "samsung-SM-G960F";
                // when checkDevice is true the label is "xiaomi-" plus the model.
                user.lastLoginDevice = if (MiPushRegister.checkDevice(this@BaseActivity)) "xiaomi-" + Build.MODEL else Build.BRAND + "-" + Build.MODEL

                api().thirdLogin(user).execute({
                    it ->
                    it.value.let {
                        // Storing the returned value as "token" is what makes isLoggedIn true from
                        // now on; "isThird" records that the token came from this third-party
                        // login.
                        setSharePreference("token", it)
                        setSharePreference("isThird", "true")
                    }
                    onLoginEnd(true)
                }, { _, _ -> onLoginEnd(false) })
            }

            override fun onFailure(code: Int, msg: String) {
                this@BaseActivity.safeToast(msg)
                onLoginEnd(false)
            }

        })
    }

    protected val once = Once()

    abstract fun setupView()

    abstract fun setListener()

    abstract fun fillData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pushing here and popping in onDestroy keeps the manager's list matching live activities,
        // which quitApplication relies on.
        BaseActivityManager.getInstance().pushActivity(this)
        PushAgent.getInstance(this).onAppStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        BaseActivityManager.getInstance().popActivity(this)
    }

    public override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    public override fun onResume() {
        Log.i("ActivityName----->", javaClass.name)
        super.onResume()
        MobclickAgent.onResume(this)
    }

    public override fun onStop() {
        super.onStop()
    }

    fun setSharePreference(name: String, value: String) {
        BaseActivity.setSharePreference(this, name, value)
    }

    fun getSharePreference(name: String): String {
        // Reads the preferences file named "setting" directly, and a missing key returns "".
        return getSharedPreferences("setting", Context.MODE_PRIVATE).getString(name, "")
    }

    fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * 隐藏软键盘
     */
    fun hideKeyboard(view: View) {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showShare(context: Context, text: String, title: String, url: String, imgUrl: String) {
        // 初始化分享组件
        ShareSDK.initSDK(context)
        val oks = OnekeyShare()
        oks.disableSSOWhenAuthorize()
        // 标题
        oks.setTitle(title)
        // 标题链接
        oks.setTitleUrl(url)
        // 分享文本
        oks.setText(text)
        // 网络图片地址
        oks.setImageUrl(imgUrl)
        oks.setUrl(url)
        oks.setComment("我是测试评论文本")
        // 应用名称
        oks.setSite(getString(R.string.app_name))
        oks.setSiteUrl(url)
        // 启动分享GUI
        oks.show(context)
    }


    companion object {
        fun getSharePreference(context: Context, name: String): String {
            return context.prefs().getString(name, "")
        }
        fun setSharePreference(context: Context, name: String, value: String?) {
            val editor = context.prefs().edit()
            editor.putString(name, value)
            editor.apply()
        }

        fun isLoggedIn(context: Context): Boolean {
            // Because a missing key reads as "", an absent or cleared token counts as logged out.
            return BaseActivity.getSharePreference(context, "token") != ""
        }

        fun isHttpFailed(response: Response<*>): Boolean {
            // Any non-200 status counts as a failure, for example 404 returns true. If reading the
            // error body throws IOException, the log line omits the body.
            if (response.code() != 200) {
                try {
                    Log.e("response", "code:" + response.code() + ",message:" + response.message() + ",errorBody:" + response.errorBody()!!.string())
                } catch (ex: IOException) {
                    Log.e("response", "code:" + response.code() + ",message:" + response.message())
                }

                return true
            }

            // For a 200 response whose body is a BaseResult, the result depends on isSuccess. For
            // example, 200 with isSuccess false returns true, while 200 with any other body type
            // returns false.
            if (response.body() is BaseResult) {
                val result = response.body() as BaseResult?
                if (!result!!.isSuccess) {
                    Log.i("response:", result.message)
                    return true
                }
            }

            return false
        }

        fun setListViewPos(listView: ListView, pos: Int) {
            listView.setSelection(pos) // 设置第一个可见的Item的位置
        }

        // 同步cookies
        fun synCookies(context: Context, url: String, cookies: String) {
            CookieSyncManager.createInstance(context)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Session cookies are removed before the given cookie string is set for url. sync
            // serves the legacy manager, and flush on Lollipop and later writes cookies to
            // persistent storage.
            cookieManager.removeSessionCookie()
            cookieManager.setCookie(url, cookies)// 指定要修改的cookies
            CookieSyncManager.getInstance().sync()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush()
            }
        }

        fun saveDeviceInfo(context: Context, pushToken: String, deviceName:String) {
            // The push token is always stored so that a later thirdLogin can send it, even when
            // the user is not yet logged in.
            BaseActivity.setSharePreference(context, "pushToken", pushToken)

            if (!BaseActivity.isLoggedIn(context)) {
                return
            }

            // The current user is fetched first to get its id, and editUser then sends the device
            // name and push token. Only success callbacks are passed to either call.
            context.api().user.execute({
                it ->
                context.api().editUser(User().apply {
                    id = it.value.id
                    applicationId = "com.privezo.ticket"
                    lastLoginDevice = deviceName
                    this.pushToken = pushToken
                }).execute({})
            })
        }

        fun quitApplication() {
            // Relies on every BaseActivity having registered itself in onCreate.
            BaseActivityManager.getInstance().popAllActivity()
        }
    }
}
