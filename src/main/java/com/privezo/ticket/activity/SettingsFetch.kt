/*
 * Fetches remote settings when invoked and copies six flags and URLs into CommonPrefs. When the
 * response has no value, each boolean is set to false and each URL to an empty string. Exceptions
 * thrown while making the call are logged at info level.
 */
package com.privezo.ticket.activity

import android.util.Log
import com.apkfuns.logutils.LogUtils
import com.privezo.ticket.model.CommonPrefs
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute

class SettingsFetch(private val owner: OnStartTask) : () -> Unit{
    override fun invoke() {
        try {
            LogUtils.d("get remote config!")
            val call = owner.activity.api().settings()
            execute(call, {
                LogUtils.d(it)
                // A missing value overwrites any earlier settings with these defaults.
                CommonPrefs.useH5 = it.value?.useH5 ?: false
                CommonPrefs.showRedpack = it.value?.showRedpack ?: false
                CommonPrefs.redpackUrl = it.value?.redpackUrl ?: ""
                CommonPrefs.showWallet = it.value?.showWallet ?: false
                CommonPrefs.showSingleDogRedpack = it.value?.showSingleDogRedpack ?: false
                CommonPrefs.singleDogRedpackUrl = it.value?.singleDogRedpackUrl ?: ""
            })

        }catch (e:Exception){
            Log.i("ext lib", e.localizedMessage)
        }
    }
}
