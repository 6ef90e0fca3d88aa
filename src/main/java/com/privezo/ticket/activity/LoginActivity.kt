package com.privezo.ticket.activity

import android.os.Bundle
import com.privezo.ticket.R
import com.privezo.ticket.model.AuthedEvent
import org.greenrobot.eventbus.EventBus

/**
 * Runs the login flow of BaseActivity, tells the waiting screens how it ended, then closes.
 */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login)
        setupView()
        setListener()
        fillData()
    }

    override fun setupView() {
    }

    override fun setListener() {
    }

    // Already logged in: nothing to do but close; otherwise the flow ends in onLoginEnd.
    override fun fillData() {
        mustLogin { finish() }
    }

    /**
     * Posts the result on success and on failure alike, so waiting screens never miss the end of
     * the flow.
     */
    override fun onLoginEnd(success: Boolean) {
        EventBus.getDefault().post(AuthedEvent(success))
        finish()
    }
}
