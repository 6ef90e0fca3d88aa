/*
 * Shows a paged list of notifications for a user passed in the intent extras under "user", built
 * on BaseListActivity's paging fields (start, limit) and adaptor helpers. Each onResume resets the
 * offset and calls fillData, which calls queryData(true). queryData checks the extras, then sends
 * queryNotify(start, limit) asynchronously. The callback advances the offset, ends the pull
 * refresh, hands rows to operateAdaptor and sets the footer.
 */
package com.privezo.ticket.activity

import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.ListView
import com.privezo.ticket.R
import com.privezo.ticket.activity.adaptor.MyAdaptor
import com.privezo.ticket.activity.adaptor.NotifyAdaptor
import com.privezo.ticket.base.model.ListResult
import com.privezo.ticket.http.HttpControl
import com.privezo.ticket.model.Notification
import com.privezo.ticket.model.User
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MineNotifyActivity : BaseListActivity<Notification>() {
    private var stock_buy_back: LinearLayout? = null
    private var user: User? = null

    override fun getAdaptor(data: MutableList<Notification>): MyAdaptor<Notification> {
        // Throws if user is still null, so the adaptor must only be built after queryData has read
        // the "user" extra.
        return NotifyAdaptor(user!!, data, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_notify)
        setupView()
        setListener()
    }

    override fun onResume() {
        super.onResume()
        // Resetting the offset makes every return to the screen reload from the first page.
        start = 0
        fillData()
    }

    override fun fillData() {
        queryData(true)
    }

    protected override fun queryData(clear: Boolean?) {
        val bundle = intent.extras
        // Without the "user" extra the screen closes before any request is sent.
        if (bundle == null || bundle.getSerializable("user") == null) {
            showToast("获取数据失败")
            finish()
            return
        }
        user = bundle.getSerializable("user") as User

        val call = HttpControl.getInstance(this).queryNotify(start, limit)
        call.enqueue(object : Callback<ListResult<Notification>> {
            override fun onResponse(call: Call<ListResult<Notification>>, response: Response<ListResult<Notification>>) {
                if (isHttpFailed(response)) {
                    showToast(response.body()?.message ?: "访问数据出错")
                    return
                }
                val notifications = response.body()!!.list
                // Example: start 0, limit 10, 10 rows returned gives start 10, so the next query
                // asks for rows from offset 10.
                start += notifications.size
                mPtrFrame.refreshComplete()

                // An empty page is passed on only when clearing, so a reload with no results
                // empties the list, while an empty appended page changes nothing.
                if (notifications.size > 0) {
                    operateAdaptor(notifications, clear)
                } else if (clear!!) {
                    operateAdaptor(notifications, clear)
                }
                // A short page, such as 7 rows with limit 10, marks the footer as having no more
                // pages.
                setFooterStatus(notifications.size < limit)
            }

            override fun onFailure(call: Call<ListResult<Notification>>, t: Throwable) {
                Log.e("onFailure", t.message, t)
                showToast("访问数据出错")
            }
        })
    }

    override fun setListener() {
        stock_buy_back!!.setOnClickListener { finish() }
    }

    override fun setupView() {
        listView = findViewById(R.id.notify_list) as ListView
        stock_buy_back = findViewById(R.id.stock_buy_back) as LinearLayout
        init()
    }
}
