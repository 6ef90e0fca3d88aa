/*
 * Sends the code typed into recomCode to boundRecommend when save is tapped. A success toasts and
 * closes the screen. A failure toasts the error and keeps the screen open for another try.
 * onCreate never calls fillData, which is empty anyway.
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
 * Binds the recommend code of the user who recommended this one.
 */
class MineEditRecommendActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_edit_recommend)
        setupView()
        setListener()
    }

    override fun setupView() {
    }

    override fun setListener() {
        findViewById<Button>(R.id.save).setOnClickListener {
            // The field is read when the button is tapped and sent unchecked; only the server's
            // answer decides success.
            api().boundRecommend(findViewById<EditText>(R.id.recomCode).text.toString()).execute({
                safeToast("绑定成功")
                finish()
            }, { _, t -> safeToast(t.localizedMessage) })
        }
    }

    override fun fillData() {
    }
}
