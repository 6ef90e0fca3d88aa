/*
 * Emptiness checks that treat null the same as a zero-length string.
 */
package com.privezo.ticket.util

object StringUtils {
    fun isEmpty(str: String?): Boolean = str == null || str.isEmpty()

    fun isNotEmpty(str: String?): Boolean = !isEmpty(str)
}
