package com.privezo.ticket.util

/**
 * Runs its block the first time only.
 */
class Once {
    private var done = false

    fun run(block: () -> Unit) {
        // done is set before the block runs, so a block that throws is not run again.
        if (done) return
        done = true
        block()
    }
}
