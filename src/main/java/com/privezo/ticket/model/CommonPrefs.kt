package com.privezo.ticket.model

import com.chibatching.kotpref.KotprefModel

/**
 * The remote switches the settings fetch stores, kept across starts.
 */
object CommonPrefs : KotprefModel() {
    /**
     * Until the first settings fetch stores a value, every switch is off and both URLs hold their
     * defaults.
     */
    var useH5 by booleanPref(false)
    var showRedpack by booleanPref(false)
    var redpackUrl by stringPref("")
    var showWallet by booleanPref(false)
    var showSingleDogRedpack by booleanPref(false)
    var singleDogRedpackUrl by stringPref("")
}
