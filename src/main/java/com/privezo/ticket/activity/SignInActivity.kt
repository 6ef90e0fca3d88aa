/*
 * Has no layout. It calls loginAward at once and finishes on every outcome: success opens
 * IncomeDialog with the award, failure toasts the error, and execute's third callback opens
 * LoginActivity.
 */
package com.privezo.ticket.activity

import android.os.Bundle
import com.privezo.ticket.activity.dialog.IncomeDialog
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import com.privezo.ticket.util.safeToast
import org.jetbrains.anko.startActivity

/**
 * Asks for the sign-in award and shows it in IncomeDialog, which leads on to the goods.
 */
class SignInActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fillData()
    }

    override fun setupView() {
    }

    override fun setListener() {
    }

    override fun fillData() {
        api().loginAward().execute({
            // The award is passed as a string, or as null when the answer has no award.
            startActivity<IncomeDialog>("goodsVO" to it.value, "interest" to it.value.award?.toString())
            finish()
        }, { _, t ->
            safeToast(t.localizedMessage)
            finish()
        }, {
            startActivity<LoginActivity>()
            finish()
        })
    }
}
