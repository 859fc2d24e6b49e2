/*
 * Answers time questions from the device clock and the default time zone, reading both again on
 * each call. Days are compared by their local midnight, which startOfDay computes.
 */
package com.belrelia.sdk.time

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.koin.core.annotation.Single

@Single(binds = [TimeProvider::class])
class SystemTimeProvider : TimeProvider {
    override val currentTime: Date get() = Date(currentTimeInMillis)
    override val currentTimeInMillis: Long get() = System.currentTimeMillis()

    /** The offset of the default time zone from UTC now, in milliseconds. */
    override fun getCurrentTimezoneOffset(): Int = TimeZone.getDefault().getOffset(currentTimeInMillis)

    /**
     * The same local midnight means the same calendar day; for example, 00:10 and 23:50 of one
     * date both count as today.
     */
    override fun isToday(date: Date): Boolean = startOfDay(date) == startOfDay(currentTime)

    /**
     * Any instant before today's local midnight counts, including late last night.
     */
    override fun isBeforeToday(date: Date): Boolean = date.time < startOfDay(currentTime)

    private fun startOfDay(date: Date): Long = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
