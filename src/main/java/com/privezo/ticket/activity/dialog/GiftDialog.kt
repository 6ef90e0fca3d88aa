/*
 * Activity with the gift_dialog layout that shows a fixed deposit amount. Tapping its register
 * button opens HomeActivity with the shared index set to 3, then closes itself.
 */
package com.privezo.ticket.activity.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.privezo.ticket.R
import com.privezo.ticket.activity.HomeActivity

class GiftDialog : Activity() {


    private var deposit: TextView? = null

    private var register: Button? = null

    /**
     * 初始化控件
     */
    private fun initView() {
        deposit = findViewById(R.id.deposit) as TextView
        register = findViewById(R.id.register) as Button
    }

    /**
     * 给控件添加监听事件
     */
    private fun setListener() {
        register!!.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            // HomeActivity.index is set before the start call, so it already holds 3 when the new
            // activity is launched.
            HomeActivity.index = 3
            startActivity(intent)
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gift_dialog)
        initView()
        setListener()
        // This runs after initView, because deposit is null until findViewById assigns it.
        deposit!!.text = "200.00"
    }

}
