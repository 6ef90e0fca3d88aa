package com.privezo.ticket.util

/**
 * Server addresses. HOST comes from the "ticket.host" setting; its default is a backend on this
 * machine.
 */
object Constant {
    /**
     * HOST must end with a slash, since the paths below are appended with no separator.
     */
    @JvmField val HOST: String = System.getProperty("ticket.host", "http://localhost:18080/")
    @JvmField val H5_SHARE = HOST + "h5/share"
    @JvmField val H5_SHARE_QRCODE = HOST + "h5/qrcode?userId="
}
