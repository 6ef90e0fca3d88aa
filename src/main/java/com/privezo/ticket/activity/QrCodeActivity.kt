/*
 * Shows a user's share card with nickname, recommendation code, QR code expiry date and QR image,
 * and lets the user share a link. onCreate binds the views and installs the listeners. fillData
 * then checks the intent extras, stores the User and requests share info asynchronously through
 * HttpControl. The Retrofit callback fills the views and loads the QR image with Glide, while
 * failures only show a toast. The share button reads the stored user, so it relies on fillData
 * having set it.
 */
package com.privezo.ticket.activity

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.privezo.ticket.R
import com.privezo.ticket.base.model.GeneralResult
import com.privezo.ticket.http.HttpControl
import com.privezo.ticket.model.User
import com.privezo.ticket.util.Constant
import com.privezo.ticket.util.StringUtils
import java.text.SimpleDateFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QrCodeActivity : BaseActivity() {

    private var stock_buy_back: LinearLayout? = null
    private var nickName: TextView? = null
    private var recomCode: TextView? = null
    private var qrcodeExpiried: TextView? = null
    private var qrcode: ImageView? = null
    private var share: RelativeLayout? = null
    /**
     * Set from the "user" extra in fillData and read later by the share click listener.
     */
    private var user: User? = null

    override fun fillData() {
        val extra = intent.extras

        val url = extra!!.getSerializable("url")!!.toString()
        // An empty url or a missing user closes the activity before any request is made.
        if (StringUtils.isEmpty(url) || extra.getSerializable("user") == null) {
            finish()
            return
        }

        user = extra.getSerializable("user") as User

        HttpControl.getInstance(this)
            .getShareInfo(user!!.id).enqueue(object : Callback<GeneralResult<User>> {
                override fun onFailure(call: Call<GeneralResult<User>>, t: Throwable) {
                    Log.e("onFailure", t.message, t)
                    showToast("访问数据出错")
                }

                override fun onResponse(call: Call<GeneralResult<User>>, response: Response<GeneralResult<User>>) {
                    // A response that isHttpFailed rejects shows the same toast as a network
                    // failure and leaves the views as they were.
                    if (isHttpFailed(response)) {
                        showToast("访问数据出错")
                        return
                    }

                    val shareInfo = response.body()!!.value

                    nickName!!.setText(shareInfo!!.nickName)
                    recomCode!!.setText(shareInfo.recommendCode)

                    // The expiry is shown as year-month-day only, so any time of day is dropped.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                    qrcodeExpiried!!.setText(dateFormat.format(shareInfo.qrcodeExpiried))

                    // The image address is built by appending qrcodeTicket to a fixed QR image
                    // endpoint, and Glide draws the result into the qrcode view.
                    Glide.with(this@QrCodeActivity).load("https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=" + shareInfo.qrcodeTicket).into(qrcode!!)
                }

            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qrcode)
        setupView()
        setListener()
        fillData()
    }

    override fun setListener() {

        stock_buy_back!!.setOnClickListener { finish() }

        share!!.setOnClickListener{
            // The icon comes from Constant.HOST plus a fixed logo file, and the shared link is
            // H5_SHARE_QRCODE followed by the user's id. Both are passed to showShare with two
            // fixed texts.
            val icon = Constant.HOST + "banner/pic?fileName=logo_show.png"
            val url = Constant.H5_SHARE_QRCODE + user!!.id!!
            showShare(this, "专业买手推荐海量淘宝、天猫等百万家信誉商家最新折扣、优惠券",
                    "券客：先领券-再淘宝 精选海量淘宝优惠券", url, icon)
        }
    }

    override fun setupView() {
        stock_buy_back = findViewById(R.id.stock_buy_back) as LinearLayout
        nickName = findViewById(R.id.nickName) as TextView
        recomCode = findViewById(R.id.recomCode) as TextView
        qrcodeExpiried = findViewById(R.id.qrcodeExpiried) as TextView
        qrcode = findViewById(R.id.qrcode) as ImageView
        share = findViewById(R.id.share) as RelativeLayout
    }
}
