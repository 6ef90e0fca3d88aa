/*
 * Contact screen that loads the "weChat" system parameter from the server and shows it as the
 * customer-service WeChat line; the back row closes the screen. onCreate calls setupView before
 * setListener and fillData because both of them use the view fields that setupView assigns.
 */
package com.privezo.ticket.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.privezo.ticket.R
import com.privezo.ticket.base.model.GeneralResult
import com.privezo.ticket.http.HttpControl
import com.privezo.ticket.model.SystemPara
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MineLinkActivity : BaseActivity() {
    private var stock_buy_back: LinearLayout? = null
    private var link_weChat: TextView? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.mine_link)
        setupView()
        setListener()
        fillData()
    }

    /**
     * The request runs asynchronously. On success the text becomes the fixed prefix plus
     * result.value. On an HTTP failure or a network error a toast is shown and the text stays as
     * the layout set it.
     */
    override fun fillData() {
        HttpControl.getInstance(this@MineLinkActivity).getSystemPara("weChat")
                .enqueue(object : Callback<GeneralResult<SystemPara>> {
                    override fun onResponse(call: Call<GeneralResult<SystemPara>>, response: Response<GeneralResult<SystemPara>>) {
                        if (isHttpFailed(response)) {
                            showToast("访问数据出错")
                            return
                        }
                        val result = response.body()!!.value!!
                        link_weChat!!.text = "客服微信：" + result.value
                    }

                    override fun onFailure(call: Call<GeneralResult<SystemPara>>, t: Throwable) {
                        Log.e("onFailure", t.message, t)
                        showToast("访问数据出错")
                    }
                })
    }

    override fun setupView() {
        // Both fields stay null until this runs, and setListener and the response callback
        // dereference them with !!.
        link_weChat = findViewById<View>(R.id.link_weChat) as TextView
        stock_buy_back = findViewById<View>(R.id.stock_buy_back) as LinearLayout
    }
    override fun setListener() {
        stock_buy_back!!.setOnClickListener { finish() }
    }

    /**
     * BaseActivity reports this screen's pause and resume to analytics, paired so its sessions get counted.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
