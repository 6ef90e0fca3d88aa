/*
 * Shows a paged list of Rebate records fetched from HttpControl.queryRebateLog(start, limit) in
 * the rebate_log_list ListView. onCreate binds the views, wires the button, then loads a first
 * page, and onResume loads a first page again with start reset. Each response either replaces or
 * appends adaptor rows via operateAdaptor and sets the footer status. An empty first page opens
 * RebateActivity once per activity instance, and a signed-out user is sent to LoginActivity
 * instead of querying.
 */
package com.privezo.ticket.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.Toast
import com.privezo.ticket.R
import com.privezo.ticket.activity.adaptor.MyAdaptor
import com.privezo.ticket.activity.adaptor.RebateLogAdaptor
import com.privezo.ticket.base.model.ListResult
import com.privezo.ticket.http.HttpControl
import com.privezo.ticket.model.Rebate
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RebateLogActivity : BaseListActivity<Rebate>() {

    /**
     * Set after the automatic jump to RebateActivity so that later empty first pages, such as on
     * returning through onResume, do not open it again; nothing resets it.
     */
    private var isBack: Boolean = false

    override fun fillData() {
        getData(true)
    }

    override fun getAdaptor(data: MutableList<Rebate>): MyAdaptor<Rebate> {
        return RebateLogAdaptor(data, this@RebateLogActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_rebate_log)

        setupView()

        setListener()

        fillData()
    }

    override fun onResume() {
        super.onResume()
        start = 0
        fillData()
    }

    /**
     * clear true means a first page whose rows replace the list; it is force-unwrapped below, so a
     * null crashes on response.
     */
    override fun queryData(clear: Boolean?) {
        HttpControl.getInstance(this@RebateLogActivity)
                .queryRebateLog(start, limit).enqueue(object : Callback<ListResult<Rebate>> {
            override fun onFailure(call: Call<ListResult<Rebate>>, t: Throwable) {
                Log.e("onFailure", t.message, t)
                Toast.makeText(this@RebateLogActivity, "访问数据出错", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<ListResult<Rebate>>, response: Response<ListResult<Rebate>>) {
                if (isHttpFailed(response)) {
                    Toast.makeText(this@RebateLogActivity, response.body()?.message ?: "访问数据出错", Toast.LENGTH_SHORT).show()
                    return
                }
                // Force-unwrapped because isHttpFailed has already let this response through.
                val rebates = response.body()!!.list

                // No rebate records at all: open the rebate page once
                if (start == 0 && rebates.size <= 0 && !isBack) {
                    val next = Intent(this@RebateLogActivity, RebateActivity::class.java)
                    startActivity(next)
                    isBack = true
                }
                // start is the offset for the next page and advances by the rows actually
                // received, for example 0, then 10, then 20 with limit 10. A first page (onCreate's
                // and onResume's both) starts it again from 0.
                if (clear!!) start = 0
                start += rebates.size
                mPtrFrame.refreshComplete()
                // An empty page reaches the adaptor only when clearing, so an empty refresh
                // empties the list while an empty later page leaves the rows as they are.
                if (rebates.size <= 0) {
                    if (clear!!) {
                        operateAdaptor(rebates, clear)
                    }
                } else {
                    operateAdaptor(rebates, clear)
                }
                // A short page, such as 7 rows with limit 10, passes true and a full page of 10
                // passes false.
                if (rebates.size < limit) {
                    setFooterStatus(true)
                } else {
                    setFooterStatus(false)
                }
            }
        })
    }

    private lateinit var rebate: Button

    override fun setListener() {
        rebate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val next = Intent(this@RebateLogActivity, RebateActivity::class.java)
                startActivity(next)
            }

        })
    }

    override fun setupView() {
        // Must run before setListener, because rebate is lateinit and assigned here.
        listView = findViewById(R.id.rebate_log_list) as ListView

        rebate = findViewById(R.id.rebate) as Button
        init()
    }

    private fun getData(clear: Boolean?) {
        // When signed out, LoginActivity opens and no request is made, so start and the list stay
        // unchanged.
        if (isLoggedIn(this)) {
            queryData(clear)
        } else {
            val next = Intent(this, LoginActivity::class.java)
            startActivity(next)
        }
    }
}
