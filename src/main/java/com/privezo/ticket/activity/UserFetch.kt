/*
 * Requests the current user when invoked. A successful result is ignored, and both failure
 * handlers clear the stored "token" preference by setting it to an empty string.
 */
package com.privezo.ticket.activity

import com.privezo.ticket.base.model.GeneralResult
import com.privezo.ticket.model.User
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import retrofit2.Call

class UserFetch(private val owner: OnStartTask) : () -> Unit{

    override fun invoke() {
        val call = owner.activity.api().user
        execute(
            call,
            { },
            { _: Call<GeneralResult<User>>, _: Throwable ->
                BaseActivity.setSharePreference(owner.activity, "token", "")
            },
            { BaseActivity.setSharePreference(owner.activity, "token", "") }
        )
    }
}
