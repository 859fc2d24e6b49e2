/*
 * General helpers: exception-swallowing wrappers, range and float comparison, Calendar and Date
 * arithmetic, collection checks, decimal truncation and Context checks. They are independent,
 * except that tryOrNull builds on the value-fallback tryOrElse.
 */
package com.belrelia.sdk.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs

/**
 * Only Exception subclasses are caught, so Errors still propagate; onError runs only on failure.
 */
inline fun <T, B> B.tryOrElse(block: (B) -> T, onError: () -> T): T {
    return try {
        block(this)
    } catch (e: Exception) {
        onError()
    }
}

inline fun <T> tryOrElse( block: () -> T, onError: () -> T): T {
    return try {
        block()
    } catch (e: Exception) {
        onError()
    }
}

/**
 * Unlike the lambda variants, the fallback is evaluated before the call, even when block succeeds.
 */
fun <T, B> B.tryOrElse(block: (B) -> T, onError: T): T {
    return try {
        block(this)
    } catch (e: Exception) {
        onError
    }
}


/**
 * Passes null as the fallback of the value-taking tryOrElse.
 */
fun <T, B> B.tryOrNull(block: B.() -> T): T? = tryOrElse(block, null)


/**
 * The bounds may come in either order: 5.clamp(10, 1) sorts them to 1..10 and returns 5, while 12
 * returns 10.
 */
fun <T : Comparable<T>> T.clamp(a: T, b: T): T {
    val min = minOf(a, b)
    val max = maxOf(a, b)
    return when {
        this < min -> min
        this > max -> max
        else -> this
    }
}

/**
 * The tolerance is inclusive.
 */
fun Float.closeTo(value: Float, range: Float = 0.001f) = abs(this - value) <= range


fun Calendar.set(
    year: Int? = null,
    month: Int? = null,
    dayOfMonth: Int? = null,
    dayOfWeek: Int? = null,
    hrs: Int? = null,
    min: Int? = null,
    sec: Int? = null,
    milis: Int? = null
): Calendar {
    // Null arguments leave their field unchanged; month uses Calendar's zero-based numbering.
    year?.also { set(Calendar.YEAR, it) }
    month?.also { set(Calendar.MONTH, it) }
    dayOfMonth?.also { set(Calendar.DAY_OF_MONTH, it) }
    dayOfWeek?.also { set(Calendar.DAY_OF_WEEK, it) }
    hrs?.also { set(Calendar.HOUR_OF_DAY, it) }
    min?.also { set(Calendar.MINUTE, it) }
    sec?.also { set(Calendar.SECOND, it) }
    milis?.also { set(Calendar.MILLISECOND, it) }
    return this
}


operator fun Date.plus(interval: Long): Date {
    return Date(this.time + interval)
}


operator fun Date.minus(other: Date): Long {
    return this.time - other.time
}

/**
 * rawOffset excludes daylight saving shifts.
 */
fun Date.toUTC(): Date {
    return Date(
        this.time - TimeZone.getDefault().rawOffset
    )
}

/**
 * Integer division truncates, so 1999 ms ago gives 1; a future date gives a negative count.
 */
fun Date.secondsAgo(): Int = ((System.currentTimeMillis() - this.time) / 1000).toInt()


fun Date.daysAgo(): Int = ((System.currentTimeMillis() - this.time) / 86400000).toInt()


fun <T> Iterable<T>.toArrayList(): ArrayList<T> {
    return ArrayList<T>().apply { addAll(this@toArrayList) }
}


/**
 * Returns false for an empty collection, where all() alone would return true.
 */
fun <T> Collection<T>.sameBy(selector: (T) -> Any?): Boolean {
    if (isEmpty()) return false
    val value = selector(first())

    return all { selector(it) == value }
}

fun <T> List<T>?.isNullOrEmpty(): Boolean = this?.isEmpty() ?: true

/**
 * RoundingMode.DOWN truncates toward zero: 2.679.round(2) is 2.67, and (-2.679).round(2) is -2.67.
 */
fun Double.round(precision: Int): Double = BigDecimal.valueOf(this).setScale(precision, RoundingMode.DOWN).toDouble()



fun Context.isAXSApp(): Boolean {
    val pkg = applicationContext.packageName
    return pkg == "com.belrelia.android" || pkg == "com.belrelia.android.debug"
}


/**
 * Parses as (flags and FLAG_DEBUGGABLE) != 0, because infix calls bind tighter than !=.
 */
fun Context.isAppDebug() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

// Ignores the receiver and returns the given value.
fun <T> Any?.so(t: T): T = t
