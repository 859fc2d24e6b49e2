package com.belrelia.sdk.ui.utils.formats

import android.content.Context
import com.belrelia.sdk.base.ui.R
import java.text.DateFormat
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormats {
    /**
     * Get Date Time Format symbols with axs strings
     * @param context [Context]
     * @return [DateFormatSymbols]
     */
    private fun getDateFormatSymbols(context: Context): DateFormatSymbols {
        // DateFormatSymbols indexes weekday arrays by Calendar day constants (Sunday = 1), so the
        // axs weekday arrays need an unused first entry. Month arrays are indexed from January =
        // 0.
        val dateFormatSymbols = DateFormatSymbols()
        dateFormatSymbols.months = context.resources.getStringArray(R.array.axs_months)
        dateFormatSymbols.shortMonths = context.resources.getStringArray(R.array.axs_months_short)
        dateFormatSymbols.weekdays = context.resources.getStringArray(R.array.axs_weekdays)
        dateFormatSymbols.shortWeekdays = context.resources.getStringArray(R.array.axs_weekdays_short)
        dateFormatSymbols.amPmStrings = context.resources.getStringArray(R.array.axs_am_pm)
        return dateFormatSymbols
    }

    /**
     * Date format for short, mid, long or full options
     * @param style [DateFormatStyle]
     * @param timeZone [String] new timezone optional
     * @return [DateFormat] localized timezone [DateFormat]
     */
    fun dateFormat(style: DateFormatStyle, timeZone: String? = null): DateFormat {
        val format: DateFormat = DateFormat.getDateInstance(style.dateFormat)
        return format.localTimezone(timeZone)
    }

    /**
     * Time format for short, mid, long or full options
     * @param style [DateFormatStyle]
     * @param timeZone [String] new timezone optional
     * @return [DateFormat] localized timezone [DateFormat]
     */
    fun timeFormat(style: DateFormatStyle, timeZone: String? = null): DateFormat {
        val format: DateFormat = DateFormat.getTimeInstance(style.dateFormat)
        return format.localTimezone(timeZone)
    }

    /**
     * Date time local format for short, mid, long or full options
     * @param style [DateFormatStyle]
     * @param timeZone [String] new timezone optional
     * @return [DateFormat] localized timezone [DateFormat]
     */
    fun dateTimeFormat(style: DateFormatStyle, timeZone: String? = null): DateFormat {
        // The one style applies to both the date part and the time part.
        val format: DateFormat = DateFormat.getDateTimeInstance(style.dateFormat, style.dateFormat)
        return format.localTimezone(timeZone)
    }

    /**
     * Short day of the week format
     * @param timeZone [String] optional timezone string
     * @return [DateFormat] localized timezone and default locale [DateFormat]
     */
    fun dayOfWeekFormat(timeZone: String? = null): DateFormat {
        val dateFormat: DateFormat = SimpleDateFormat("EEE", Locale.getDefault())
        return dateFormat.localTimezone(timeZone)
    }

    /**
     * Date format string for accessibility date or time
     * pattern: Day, dd Month yyyy hh:mm aa (Monday, 12 February 2024 06:04 PM)
     * or
     * pattern: Day, dd Month yyyy (Monday, 12 February 2024)
     * @param dateTime [Date]
     * @param timeZone [String]
     * @param isDateOnly whether the date should show date format or date time
     * @return formatted date, or an empty string when [dateTime] is null
     */
    fun accessibilityDateTimeFormat(dateTime: Date? = null, timeZone: String? = null, isDateOnly: Boolean): String {
        return dateTime?.let {
            SimpleDateFormat(
                if (isDateOnly) {
                    "EEEE, dd MMMM yyyy"
                } else {
                    "EEEE, dd MMMM yyyy hh:mm aa"
                },
                Locale.getDefault()).localTimezone(timeZone).format(dateTime)
        } ?: ""
    }

    /**
     * Day of the week format using the week days from axs_weekdays
     * @param context [Context]
     * @param isShort whether to show shorts days or long days
     * @return [SimpleDateFormat]
     */
    fun dayOfWeekFormat(context: Context, isShort: Boolean): SimpleDateFormat {
        // "E" reads shortWeekdays and "EEEE" reads weekdays, so both come from the axs arrays set
        // below.
        return SimpleDateFormat(if (isShort) "E" else "EEEE", Locale.getDefault()).apply {
            dateFormatSymbols = getDateFormatSymbols(context)
        }
    }

    /**
     * Safe mode to change the timezone ID of the [DateFormat]
     * @param tz [String] new timezone string can be null
     */
    private fun DateFormat.localTimezone(tz: String?): DateFormat {
        // A null ID keeps the zone the format already has. An unrecognized ID silently falls back
        // to GMT.
        tz?.let {
            timeZone = TimeZone.getTimeZone(it)
        }
        // The receiver itself is changed and returned, so calls can be chained.
        return this@localTimezone
    }

    enum class DateFormatStyle(val dateFormat: Int) {
        /**
         * None maps to FULL, so it formats exactly like Full.
         */
        None(DateFormat.FULL),
        Short(DateFormat.SHORT),
        Medium(DateFormat.MEDIUM),
        Long(DateFormat.LONG),
        Full(DateFormat.FULL)
    }
}
