/*
 * Returns no result to its caller; finishing from the guide view's click is its only action.
 */
package com.privezo.ticket.activity.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.privezo.ticket.R

/**
 * The wallet guide; a tap anywhere closes it.
 */
class GuideDialog : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guide_dialog)
        findViewById<View>(R.id.guide).setOnClickListener { finish() }
    }
}
