package com.privezo.ticket.util

import android.app.Activity
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult

/**
 * The default trade callback: paid and failed orders are saved as temporary orders.
 */
class BcCallback(private val activity: Activity) : AlibcTradeCallback {
    /**
     * Failures before any trade result are ignored, and nothing is saved.
     */
    override fun onFailure(code: Int, msg: String?) {
    }

    override fun onTradeSuccess(result: AlibcTradeResult?) {
        // Each order is saved by its own request with no failure handler. A null result or list
        // saves nothing.
        result?.payResult?.paySuccessOrders?.forEach { activity.api().saveTempOrder(it).execute({}) }
        result?.payResult?.payFailedOrders?.forEach { activity.api().saveTempOrder(it).execute({}) }
    }
}
