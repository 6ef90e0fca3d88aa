/*
 * Shows the about screen with the app version and a customer-service WeChat line. onCreate
 * inflates the layout, then binds views, attaches the back listener and fills data, in that order.
 * Version text comes from the package manager, and the WeChat text is set in a callback passed to
 * execute.
 */
package com.privezo.ticket.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.privezo.ticket.R
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute

/**
 * 关于我们
 */
class AboutUsActivity : BaseActivity() {
    private var link_weChat: TextView? = null
    private var version: TextView? = null
    private var stock_buy_back: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about_us)
        // Must run before setListener and fillData, which dereference these fields with !! and
        // would throw if they were still null.
        setupView()
        setListener()
        fillData()
    }

    // BaseActivity reports this page's pause and resume to analytics.
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 控件设置
     */
    override fun setupView() {
        version = findViewById(R.id.version) as TextView
        link_weChat = findViewById(R.id.link_weChat) as TextView
        stock_buy_back = findViewById(R.id.stock_buy_back) as LinearLayout
    }

    /**
     * 添加监听
     */
    override fun setListener() {
        // Tapping this row closes the screen.
        stock_buy_back!!.setOnClickListener{finish()}
    }

    override fun fillData() {
        version!!.text = getVersion()
        execute(api().getSystemPara("weChat"), {
            // Until this callback runs, the view keeps whatever text the layout gives it.
            link_weChat!!.text = "客服微信：" + it.value.value
        })
    }


    private fun getVersion(): String {
        try {
            val packInfo = packageManager.getPackageInfo(packageName, 0)
            return "版本 " + packInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // Reached only when the package lookup throws, so the label is shown without a version
        // number.
        return "版本"
    }
}
