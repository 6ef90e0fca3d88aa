/*
 * Shows the passed-in user's nick name in an editable field and sends the new name through
 * editUser on save. On success it toasts and closes the screen; on failure it toasts the error's
 * message. fillData must run after setupView, because it writes into the field that setupView
 * finds.
 */
package com.privezo.ticket.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.privezo.ticket.R
import com.privezo.ticket.model.User
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import com.privezo.ticket.util.safeToast

/**
 * Edits the nick name of the user passed in.
 */
class MineEditActivity : BaseActivity() {
    /**
     * Set in fillData from the "user" extra; its id decides which user editUser changes.
     */
    private lateinit var user: User
    private lateinit var nick: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_edit)
        setupView()
        setListener()
        fillData()
    }

    override fun setupView() {
        nick = findViewById(R.id.nickName)
    }

    override fun setListener() {
        findViewById<Button>(R.id.save).setOnClickListener {
            // Only the id and the changed field are sent, as saveDeviceInfo does.
            api().editUser(User().apply {
                id = user.id
                nickName = nick.text.toString()
            }).execute({
                safeToast("保存成功")
                finish()
            }, { _, t -> safeToast(t.localizedMessage) })
        }
    }

    override fun fillData() {
        // The cast throws if the "user" extra is missing or is not a User.
        user = intent.getSerializableExtra("user") as User
        nick.setText(user.nickName)
    }
}
