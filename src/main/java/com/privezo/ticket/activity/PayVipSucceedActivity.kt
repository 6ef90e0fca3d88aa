/*
 * Shows the result of a membership purchase using intent extras: a package description, the
 * membership end date and the trade number. All values are written in setupView, so fillData has
 * nothing to do. The back button and the home button both just finish the activity.
 */
package com.privezo.ticket.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.privezo.ticket.R
import org.jetbrains.anko.coroutines.experimental.onClick
import java.text.SimpleDateFormat
import java.util.Locale

class PayVipSucceedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_vip_succeed)
        setupView()
        setListener()
    }

    override fun fillData() {

    }

    override fun setListener() {
        val back = findViewById<LinearLayout>(R.id.back)
        back.onClick {
            finish()
        }
        val go_home_pager = findViewById<TextView>(R.id.go_home_pager)
        go_home_pager.onClick {
            finish()
        }
    }

    override fun setupView() {
        // Only packageType 1, 2 or 3 has a text. Any other value, including a missing extra
        // (default 0), returns early and leaves all three views unset.
        var packageType = intent.getIntExtra("packageType", 0)
        var pkgText = ""
        if (packageType == 1) {
            pkgText = "超级会员1个月，原价15元，现价10元"
        } else if (packageType == 2) {
            pkgText = "超级会员1个月，原价45元，现价28元"
        } else if (packageType == 3) {
            pkgText = "超级会员1个月，原价180元，现价108元"
        } else {
            return
        }
        val packageDes = findViewById<TextView>(R.id.packageDes)
        packageDes.text = pkgText

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val vipEndTime = findViewById<TextView>(R.id.vipEndTime)
        // vipEndTime is read as epoch milliseconds and shown as yyyy-MM-dd in the device time
        // zone. A missing extra gives 0, which shows the epoch day.
        vipEndTime.text = "您的超级会员有效期至" + simpleDateFormat.format(intent.getLongExtra("vipEndTime", 0))

        val tradeNo = findViewById<TextView>(R.id.tradeNo)
        tradeNo.text = intent.getStringExtra("tradeNo")
    }
}
