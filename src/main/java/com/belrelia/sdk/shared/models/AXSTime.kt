/*
 * Wraps a nullable Date with an optional time zone display name and zone code, where a null date
 * means the time is unspecified. Instances come from a Date, from UTC text in the form
 * yyyy-MM-dd'T'HH:mm:ss, or from an epoch timestamp. Shifting by milliseconds or by a Duration
 * returns a new instance with the same zone fields. The shared companion formatter is locked on
 * for every parse and for toString. Ordering puts unspecified times last, and equality ignores
 * timeZoneCode.
 */
package com.belrelia.sdk.shared.models

import android.text.format.DateUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Represents time since 1970.
 * @constructor Initialize with a java.util.Date object
 * @property seconds Seconds since January 1, 1970.
 */
@Serializable
data class AXSTime (
    @Contextual
    val date: Date? = null,
    val timeZone: String? = null,
    val timeZoneCode: String? = null
): Comparable<AXSTime> {
    companion object {
        private val currentTimeZone = TimeZone.getDefault()

        /**
         * The pattern has no zone field, so text is read and written as UTC; SimpleDateFormat is
         * not thread-safe, hence the locks below.
         */
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply{
            this.timeZone = TimeZone.getTimeZone("UTC")
        }

        /**
         * A null input or any parse failure gives a null date rather than an exception.
         */
        private fun parseDate(rawDate: String?) = rawDate?.let { date ->
            try {
                synchronized(dateFormat) { dateFormat.parse(date) }
            } catch (ex: Exception) {
                null
            }
        }

        /**
         * In seconds mode the value is scaled to milliseconds, so 1700000000 becomes
         * 1700000000000.
         */
        private fun timestampToDate(timestamp: Long?, secondsSinceEpoch: Boolean) = timestamp?.let {
            Date(if (secondsSinceEpoch) it * 1000 else it)
        }

        /**
         * Each read builds a fresh instance, with the short zone name chosen by whether daylight
         * time is in effect.
         */
        val now: AXSTime
            get() = AXSTime(Date(),
                currentTimeZone.getDisplayName(currentTimeZone.inDaylightTime(Date()), TimeZone.SHORT),
                currentTimeZone.id)

        val distantPast: AXSTime = AXSTime(Date(0))
    }

    /**
     * timeZoneCode defaults to the same string as timeZone.
     */
    @Throws(ParseException::class)
    constructor(
        rawDate: String?,
        timeZone: String? = null,
        timeZoneCode: String? = timeZone
    ): this(parseDate(rawDate), timeZone, timeZoneCode)

    /**
     * With secondsSinceEpoch false the value is taken as milliseconds; both zone fields stay null.
     */
    constructor(
        timestamp: Long?,
        secondsSinceEpoch: Boolean = true
    ): this(
        timestampToDate(timestamp, secondsSinceEpoch)
    )

    /**
     * The timestamp is read as seconds here.
     */
    constructor (
        timestamp: Long?,
        timezone: String?,
        timeZoneCode: String? = timezone
    ): this(
        timestampToDate(timestamp, true),
        timezone,
        timeZoneCode
    )

    fun format(dateFormat: DateFormat): String? = date?.let(dateFormat::format)

    val isToday: Boolean; get() = date?.let { DateUtils.isToday(it.time) } ?: false
    /**
     * True only for a specified date earlier than the current moment that does not fall on today.
     */
    val isBeforeToday: Boolean; get() = !this.isToday && date?.run {
        this.before(now.date)
    } ?: false
    /**
     * With a null date the Calendar keeps the current time, so fields come from now.
     */
    operator fun get(field: Int)  = Calendar.getInstance().apply {
        date?.let(this::setTime)
    }[field]

    /**
     * Division truncates toward zero, so -1500 ms gives -1 second.
     */
    val seconds: Long?; get() = date?.time?.div(1000)
    val millis: Long?; get() = date?.time
    val asDuration: Duration?; get() = date?.time?.toDuration(DurationUnit.MILLISECONDS)

    val specified: Boolean; get() = date != null

    /**
     * Positive for times in the future; null when unspecified.
     */
    fun timeSinceNow()= date?.run {
        (time - requireNotNull(now.date).time).toDuration(DurationUnit.MILLISECONDS)
    }


    /**
     * Unspecified times sort after every specified time, and two unspecified times compare equal.
     */
    override fun compareTo(other: AXSTime) = when {
        this.date != null && other.date != null -> this.date.compareTo(other.date)
        this.date == null && other.date != null -> 1
        this.date != null && other.date == null -> -1
        else -> 0
    }

    operator fun minus(milliseconds: Long) = AXSTime(date?.let{ Date(it.time - milliseconds)}, timeZone, timeZoneCode)
    // Zero when either time is unspecified
    operator fun minus(other: AXSTime) = date?.time?.toDuration(DurationUnit.MILLISECONDS)?.let { thisDuration ->
        other.date?.time?.toDuration(DurationUnit.MILLISECONDS)?.let { thisDuration - it }
    } ?: Duration.ZERO

    /**
     * inWholeMilliseconds drops any sub-millisecond part.
     */
    operator fun plus(duration: Duration) = plus(duration.inWholeMilliseconds)
    operator fun minus(duration: Duration) = minus(duration.inWholeMilliseconds)
    operator fun plus(milliseconds: Long) =
        AXSTime(date?.let { Date(it.time + milliseconds) }, timeZone, timeZoneCode)

    /**
     * An unspecified time prints as an empty string.
     */
    override fun toString() = synchronized(dateFormat) { format(dateFormat) }.orEmpty()

    /**
     * An unspecified other counts as the epoch, so the result is this time's milliseconds since
     * 1970.
     */
    fun timeSince(other: AXSTime) = date?.let {
        (it.time - (other.date?.time ?: 0)).toDuration(DurationUnit.MILLISECONDS)
    } ?: Duration.ZERO

    /**
     * timeZoneCode is not compared, so instances differing only in code are equal; hashCode
     * matches this.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AXSTime) {
            return false
        }

        if (other.date != this.date) {
            return false
        }
        if (other.timeZone != this.timeZone) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = date?.hashCode() ?: 0
        result = 31 * result + (timeZone?.hashCode() ?: 0)
        return result
    }

    fun toCalendar() = date?.let{ Calendar.getInstance().apply { time = it } }
    fun getYear() = toCalendar()?.get(Calendar.YEAR)
}
