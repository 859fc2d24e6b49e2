package com.belravel.nba.mobile.calendar.util

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract

/**
 * Adds events to the user's calendar through the calendar app's insert screen.
 */
object CalendarHelper {

    /**
     * Opens the calendar's new-event screen filled with the event; [end] defaults to the start
     * when the event has no end (times in milliseconds since the epoch).
     */
    @JvmStatic
    fun addEventToCalendar(context: Context, title: String?, description: String?, begin: Long, end: Long?) {
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.DESCRIPTION, description)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end ?: begin)
        context.startActivity(intent)
    }
}
