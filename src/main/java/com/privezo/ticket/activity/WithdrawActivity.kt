/*
 * On the withdraw tap, the typed text is parsed as a BigDecimal, wrapped in a Withdraw and posted.
 * The screen closes only after the server accepts the request, and stays open on failure.
 */
package com.privezo.ticket.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.privezo.ticket.R
import com.privezo.ticket.model.Withdraw
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import com.privezo.ticket.util.safeToast

/**
 * Asks to withdraw an amount from the balance; the answer's message is shown.
 */
class WithdrawActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.withdraw)
        setupView()
        setListener()
    }

    override fun setupView() {
    }

    override fun setListener() {
        findViewById<Button>(R.id.withdraw).setOnClickListener {
            // Text that is not a number, such as "12a" or an empty field, gives null, and the tap
            // only toasts; "12.50" goes on as 12.50.
            val amount = findViewById<EditText>(R.id.amount).text.toString().toBigDecimalOrNull()
                    ?: return@setOnClickListener safeToast("请输入提现金额")
            api().withdraw(Withdraw().apply { this.amount = amount }).execute({
                // Shows the server's message when there is one, else the fixed text.
                safeToast(it.message ?: "提现成功")
                finish()
            }, { _, t -> safeToast(t.localizedMessage) })
        }
    }

    override fun fillData() {
    }
}
