package com.privezo.ticket.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * A started service that stays: the system restarts it after killing it.
 */
class KeepService : Service() {
    /**
     * Returning null refuses binding, so clients can only start the service.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * After a kill the system restarts the service with a null intent, which is why intent is
     * nullable.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY
}
