/*
 * Shows the logged-in user's interest total and balance above a paged list of money log entries,
 * and sends users who are not logged in to the login screen instead. onCreate binds the views in
 * setupView, which calls init, and then attaches the back handler. Each onResume resets the paging
 * offset and calls fillData, which starts two independent asynchronous requests: summary for the
 * header and queryData for the first page. queryData advances start by the number of rows
 * received, so later calls fetch the following page.
 */
package com.privezo.ticket.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.privezo.ticket.R
import com.privezo.ticket.activity.adaptor.MoneyLogAdaptor
import com.privezo.ticket.activity.adaptor.MyAdaptor
import com.privezo.ticket.base.model.ListResult
import com.privezo.ticket.http.HttpControl
import com.privezo.ticket.model.MoneyLog
import com.privezo.ticket.model.MoneyVO

import java.math.BigDecimal

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MineAccountLogActivity : BaseListActivity<MoneyLog>() {

    private var deposit_earnings: TextView? = null
    private var account_balance: TextView? = null

    private var back: LinearLayout? = null

    /**
     * Requests the account summary asynchronously; on an HTTP failure or a network error only a
     * toast appears, and the header keeps its previous text.
     */
    private fun summary() {
        HttpControl.getInstance(this).summary().enqueue(object : Callback<MoneyVO> {
            override fun onResponse(call: Call<MoneyVO>, response: Response<MoneyVO>) {
                if (isHttpFailed(response)) {
                    showToast("访问数据出错")
                    return
                }
                val vo = response.body()
                // Both amounts are truncated, not rounded: interest keeps 3 places (1.23456 shows
                // as 1.234) and balance keeps 2 (9.999 shows as 9.99). A missing field throws.
                deposit_earnings!!.text = vo!!.totalInterest!!.setScale(3, BigDecimal.ROUND_DOWN)
                        .toString()
                account_balance!!.text = vo.balance!!.setScale(2, BigDecimal.ROUND_DOWN)
                        .toString()
            }

            override fun onFailure(call: Call<MoneyVO>, t: Throwable) {
                Log.e("onFailure", t.message, t)
                showToast("访问数据出错")
            }
        })
    }

    override fun fillData() {
        // Without a login, this opens the login screen and closes this one, so no request is sent.
        if (!isLoggedIn(this)) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        summary()
        queryData(true)
    }

    override fun getAdaptor(data: MutableList<MoneyLog>): MyAdaptor<MoneyLog> {
        return MoneyLogAdaptor(data, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_account_log)
        setupView()
        setListener()
    }

    override fun onResume() {
        super.onResume()
        // Setting start back to 0 makes every return to the screen reload the list from the first
        // page, and fillData passes clear as true so the old rows are replaced.
        start = 0
        fillData()
    }

    override fun queryData(clear: Boolean?) {
        // start is the offset of the next row to fetch and limit is the page size; both are held
        // by the base class.
        HttpControl.getInstance(this).queryAccountLog2(start, limit).enqueue(
                object : Callback<ListResult<MoneyLog>> {
                    override fun onResponse(call: Call<ListResult<MoneyLog>>,
                                            response: Response<ListResult<MoneyLog>>) {
                        if (isHttpFailed(response)) {
                            mPtrFrame.refreshComplete()
                            showToast("访问数据出错")
                            return
                        }
                        val list = response.body()!!.list!!
                        // With limit 10 and start 0, a full page of 10 rows moves start to 10 and
                        // sets the footer status to false; a following page of 4 rows moves start
                        // to 14 and sets it to true.
                        start += list.size
                        // refreshComplete runs on the success path and on both failure paths, so
                        // the pull-to-refresh indicator always stops.
                        mPtrFrame.refreshComplete()
                        // An empty page leaves the adaptor untouched, unless clear is true.
                        if (list.size > 0 || clear!!) {
                            operateAdaptor(list, clear)
                        }
                        if (list.size < limit) {
                            setFooterStatus(true)
                        } else {
                            setFooterStatus(false)
                        }
                    }

                    override fun onFailure(call: Call<ListResult<MoneyLog>>,
                                           t: Throwable) {
                        Log.e("onFailure", t.message, t)
                        mPtrFrame.refreshComplete()
                        showToast("访问数据出错")
                    }
                })
    }

    override fun setListener() {
        back!!.setOnClickListener { finish() }
    }

    override fun setupView() {
        // listView is assigned before init is called, and back is bound here before setListener
        // dereferences it.
        listView = findViewById<View>(R.id.account_log_list) as ListView
        deposit_earnings = findViewById<View>(R.id.deposit_earnings) as TextView
        account_balance = findViewById<View>(R.id.account_balance) as TextView
        back = findViewById<View>(R.id.ib_btn_back) as LinearLayout
        init()
    }
}
