package com.belrelia.sdk.ui.widgets.custom

import android.content.Context
import com.belrelia.sdk.base.ui.R
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.ui.utils.formats.DateFormats
import java.text.DateFormat
import java.util.TimeZone

object AxsEventDateFormats {
    /**
     * Creates an event date string for the given event date.
     *
     * @param context The application context for resource strings.
     * @param date The AXSTime representing the event date.
     * @param dateFormat The DateFormat to use for formatting the date. Optional, defaults to a medium style date format.
     * @param isDateOnly Whether the event is date-only (no time component). Defaults to false.
     * @param includeDayOfWeek Whether to include the day of the week. Defaults to true.
     * @param includeTimeZone Whether to append a time zone. Defaults to false.
     * @param omitSeparators Whether to omit separators. Defaults to false.
     * @param dateTimeSeparator Separator string between date and time. Defaults to " - ".
     * @return The formatted event date string.
     */
    fun getDateTimeString(
        context: Context,
        date: AXSTime,
        dateFormat: DateFormat? = null,
        isDateOnly: Boolean = false,
        includeDayOfWeek: Boolean = true,
        includeTimeZone: Boolean = false,
        omitSeparators: Boolean = false,
        dateTimeSeparator: String = " - "
    ): String {
        val notSpecifiedText = context.getString(R.string.shared_event_date_tbd)

        // This shadows the parameter. An unspecified time becomes null, so the date, time and zone
        // all drop out.
        val date: AXSTime? = date.takeIf { it.specified }

        // Day of Week
        val dayOfWeek = (date
            ?.let { eventDate ->
                eventDate.format(
                    dateFormat = DateFormats.dayOfWeekFormat(timeZone = eventDate.timeZone),
                )
            }
            ?.uppercase()
            ?.let { dayOfWeek ->
                val formattedDayOfWeek = if (!omitSeparators) {
                    context.getString(R.string.shared_event_date_day_format, dayOfWeek)
                } else {
                    dayOfWeek
                }

                formattedDayOfWeek
            }
            ?: notSpecifiedText)
            .let { dayOfWeek ->
                if (includeDayOfWeek) {
                    // If includeDayOfWeek is false, the TBD text is dropped as well, so an
                    // unspecified date returns an empty string.
                    dayOfWeek
                } else {
                    null
                }
            }

        // Date and Time
        val dateTime = date?.let { notNullEventDate ->
            val datePortion = notNullEventDate.format(
                dateFormat = dateFormat?.also {
                    // This sets the caller's DateFormat to the event's time zone, and the change
                    // stays on that object after the call.
                    it.timeZone = TimeZone.getTimeZone(notNullEventDate.timeZone)
                } ?: DateFormats.dateFormat(
                    style = DateFormats.DateFormatStyle.Medium,
                    timeZone = notNullEventDate.timeZone
                )
            )

            // When isDateOnly is set, the time is null and listOfNotNull leaves out
            // dateTimeSeparator too.
            val timePortion = notNullEventDate.takeIf {
                !isDateOnly
            }?.format(dateFormat = DateFormats.timeFormat(style = DateFormats.DateFormatStyle.Short, timeZone = notNullEventDate.timeZone))

            listOfNotNull(
                datePortion,
                timePortion
            ).joinToString(separator = dateTimeSeparator)
        }

        // Time Zone
        val timeZone = date?.timeZone
            ?.takeIf { includeTimeZone }
            ?.let { TimeZone.getTimeZone(it) }

        // Null parts are skipped, giving "<day> <date> - <time> <zone>" with single spaces.
        return listOfNotNull(
            dayOfWeek,
            dateTime,
            timeZone?.run {
                // Chooses the standard or daylight short name for the event's own instant, not for
                // the current time.
                getDisplayName(
                    date?.date?.let { dateValue -> this.inDaylightTime(dateValue) } ?: false,
                    TimeZone.SHORT
                )
            }
        ).joinToString(separator = " ")
    }
}
