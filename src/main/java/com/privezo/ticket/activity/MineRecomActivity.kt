/*
 * Shows the recommend code and recommend count of the user passed in the "user" extra, and opens
 * QrCodeActivity when the QR code area is tapped. onCreate must call setupView before fillData,
 * because fillData writes into the views that setupView looks up. If the extra is missing,
 * fillData shows a toast and finishes.
 */
package com.privezo.ticket.activity

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.privezo.ticket.R
import com.privezo.ticket.model.User
import com.privezo.ticket.util.Constant

class MineRecomActivity : BaseActivity() {
    private var recom_code: TextView? = null
    private var recom_count: TextView? = null// 显示推荐数量
    private var recom_qrcode: RelativeLayout? = null
    private var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_recom)
        setupView()
        setListener()
        fillData()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun fillData() {
        val bundle = intent.extras
        if (bundle == null || bundle.getSerializable("user") == null) {
            showToast("获取数据失败")
            finish()
            return
        }
        user = bundle.getSerializable("user") as User

        recom_code!!.text = user!!.recommendCode
        // A null count leaves the label with whatever text the layout gives it.
        if (user!!.recommendCount != null) {
            recom_count!!.text = user!!.recommendCount!!.toString() // 显示推荐数量
        }
    }

    override fun setListener() {
        /**
         * 查看二维码
         */
        recom_qrcode!!.setOnClickListener {
            val intent = Intent(this@MineRecomActivity, QrCodeActivity::class.java)
            // The QR page URL is Constant.H5_SHARE_QRCODE followed by the user's id, and the user
            // is forwarded too. This needs fillData to have set user.
            intent.putExtra("url", Constant.H5_SHARE_QRCODE + user!!.id!!)
            intent.putExtra("user", user)
            startActivity(intent)
        }
    }

    override fun setupView() {
        recom_code = findViewById(R.id.recom_code)
        recom_count = findViewById(R.id.recom_count)
        recom_qrcode = findViewById(R.id.recom_qrcode)
    }
}
