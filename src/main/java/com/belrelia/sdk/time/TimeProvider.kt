/*
 * The current time and calendar-day checks that the SDK's code reads through this interface.
 */
package com.belrelia.sdk.time

import java.util.Date

interface TimeProvider {
    val currentTime: Date
    val currentTimeInMillis: Long

    fun getCurrentTimezoneOffset(): Int

    fun isToday(date: Date): Boolean

    fun isBeforeToday(date: Date): Boolean
}
