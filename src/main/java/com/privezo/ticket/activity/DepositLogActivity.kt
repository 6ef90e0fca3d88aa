/*
 * Shows the user's deposit total, deposit count and a paged deposit log on top of
 * BaseListActivity. Each onStart runs setupView and setListener through once, then fillData
 * reloads the summary and the log from the first page, or opens the login screen when not logged
 * in. queryData advances start by the page size and ends the refresh animation before updating the
 * list.
 */
package com.privezo.ticket.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.privezo.ticket.R
import com.privezo.ticket.activity.adaptor.MoneyLogAdaptor
import com.privezo.ticket.activity.adaptor.MyAdaptor
import com.privezo.ticket.model.MoneyLog
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import com.privezo.ticket.util.roundDown
import org.jetbrains.anko.startActivity

public class DepositLogActivity : BaseListActivity<MoneyLog>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.deposit_log)
    }

    override fun onStart() {
        super.onStart()
        once.run {
            setupView()
            setListener()
        }
        fillData()
    }

    override fun fillData() {
        if (isLoggedIn()) {
            summary()
            // Resetting start makes every onStart a fresh load from the first page, the same as a
            // pull-to-refresh.
            start = 0
            queryData(true)
        } else {
            startActivity<LoginActivity>()
        }
    }

    private fun summary() {
        api()
            .summary()
            .execute {
                val depositView = findViewById(R.id.deposit_total) as TextView
                // Shows the deposit rounded down to two decimals; the !! calls throw if the
                // summary or its deposit fields come back null.
                depositView.text = it!!.deposit!!.roundDown(2)
                val countView = findViewById(R.id.deposit_count) as TextView
                countView.text = it.depositCount!!.toString()
            }
    }

    /** 设置监听 */
    override fun setListener() {
        (findViewById(R.id.back) as LinearLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun setupView() {
        // listView must be assigned before init, which adds the footer and the listeners to it.
        listView = findViewById(R.id.deposit_log_list) as ListView?
        init()
    }

    override fun queryData(clear: Boolean?) {
        api()
            .queryDepositLog(start, limit)
            .execute {
                val list = it.list
                // start advances by the rows received, so a page of 20 from start 0 makes the next
                // scroll load request from 20.
                start += list.size;
                mPtrFrame.refreshComplete();
                // An empty page leaves the list untouched, unless it is a refresh, which then shows
                // no rows.
                if (list.size > 0 || clear!!) {
                    operateAdaptor(list, clear);
                }
                // A page shorter than limit marks the end: with limit 20, a page of 7 hides the
                // spinner, while a full page of 20 keeps it even if nothing follows.
                setFooterStatus(list.size < limit)
            }
    }

    override fun getAdaptor(data: MutableList<MoneyLog>): MyAdaptor<MoneyLog> = MoneyLogAdaptor(data, this)

}
