/*
 * Two buttons drive the binding. send_code asks sendMessageForBound to text a code to the typed
 * number, and bound sends that number with the typed code to boundTel. Each call toasts on
 * failure. Only a successful bind closes the screen, so the user can ask for new codes as often as
 * needed.
 */
package com.privezo.ticket.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.privezo.ticket.R
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import com.privezo.ticket.util.safeToast

/**
 * Binds a phone number: sends a code to it, then binds it with that code.
 */
class MineEditTelActivity : BaseActivity() {
    private lateinit var tel: EditText
    private lateinit var verifyCode: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_edit_tel)
        setupView()
        setListener()
    }

    override fun setupView() {
        tel = findViewById(R.id.tel)
        verifyCode = findViewById(R.id.verifyCode)
    }

    override fun setListener() {
        findViewById<Button>(R.id.send_code).setOnClickListener {
            api().sendMessageForBound(tel.text.toString()).execute({
                safeToast("验证码已发送")
            }, { _, t -> safeToast(t.localizedMessage) })
        }
        findViewById<Button>(R.id.bound).setOnClickListener {
            // The number is read again at this tap, so editing it after the code was sent pairs
            // the new number with the old code.
            api().boundTel(tel.text.toString(), verifyCode.text.toString()).execute({
                safeToast("绑定成功")
                finish()
            }, { _, t -> safeToast(t.localizedMessage) })
        }
    }

    override fun fillData() {
    }
}
