package com.privezo.ticket.activity

import android.os.Bundle
import android.widget.TextView
import com.privezo.ticket.R
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import com.privezo.ticket.util.safeToast
import org.jetbrains.anko.startActivity
import stubbilling.Billing

/**
 * Offers the three super-member packages (types 1, 2 and 3, as PayVipSucceedActivity names them)
 * and pays the chosen one.
 */
class OpenVIPActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.open_vip)
        setupView()
        setListener()
    }

    override fun setupView() {
    }

    override fun setListener() {
        // Index 0..2 becomes package type 1..3, so the order of these ids decides the type each
        // button pays for.
        listOf(R.id.vip_package1, R.id.vip_package2, R.id.vip_package3).forEachIndexed { i, id ->
            findViewById<TextView>(id).setOnClickListener { pay(i + 1) }
        }
    }

    // The backend makes the order, the payment service pays it; only a paid order opens the
    // success page, with the end time the backend then reports.
    private fun pay(type: Int) {
        api().getOrderInfo(type).execute({
            // A null trade number means the payment did not finish. Then only a toast is shown and
            // the screen stays open.
            val tradeNo = Billing.pay(it.value) ?: return@execute safeToast("支付未完成")
            api().user.execute({ userResult ->
                startActivity<PayVipSucceedActivity>("packageType" to type,
                        "vipEndTime" to userResult.value.vipEndTime, "tradeNo" to tradeNo)
                finish()
            })
        }, { _, t -> safeToast(t.localizedMessage) })
    }

    override fun fillData() {
    }
}
