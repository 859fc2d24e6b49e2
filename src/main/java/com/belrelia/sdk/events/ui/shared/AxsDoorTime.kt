/*
 * Shows when doors open for an event as a small tinted row with a clock icon, or shows nothing
 * when no door time is specified or the formatted text is blank. The door time is formatted as a
 * short time in its own time zone. When the private sameDayAs helper finds that the event starts
 * on a different calendar day, a medium date is added. Either result is wrapped in a string
 * resource and then nested in a further door-label resource for display.
 */
package com.belrelia.sdk.events.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.events.R
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.ui.utils.formats.DateFormats

import java.util.Calendar
import java.util.TimeZone

@Composable
public fun AxsDoorTime(event: AXSEvent, modifier: Modifier = Modifier) {
    // A door time that is not specified becomes null here, so the early return below skips the
    // whole row.
    val doorTime = event.doorsOpenedTime
        .takeIf { it.specified }
        ?.let {
            // orEmpty turns a null format result into an empty string, so the string resource
            // always receives a non-null argument.
            val time = it.format(
                DateFormats.timeFormat(style = DateFormats.DateFormatStyle.Short, timeZone = it.timeZone)
            ).orEmpty()
            // The date is only shown when doors open on a different day than the event starts
            val showDateTime = event.startDate.sameDayAs(it).not()
            if (showDateTime) {
                val dateTime = it.format(
                    DateFormats.dateFormat(
                        style = DateFormats.DateFormatStyle.Medium,
                        timeZone = it.timeZone
                    )
                )
                // The date goes in before the time; a null date result is passed as an empty
                // string rather than failing.
                stringResource(R.string.axs_event_details_door_date_time_format, dateTime.orEmpty(), time)
            } else {
                stringResource(R.string.axs_event_details_door_time_format, time)
            }
        }

    // Returning before any UI is emitted means the composable takes no space when there is nothing
    // to show.
    if (doorTime.isNullOrBlank()) return

    // Merging descendant semantics makes the icon and text one accessibility node, and the empty
    // icon description leaves only the text to be read.
    Row(
        modifier = modifier
            .background(
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.05f),
                shape = RoundedCornerShape(8.dp),
            )
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Default.Schedule,
            contentDescription = "",
            tint = MaterialTheme.colorScheme.onSurface
        )
        // The door text is nested once more, so the label combines up to two string resources
        // around the formatted values.
        Text(
            text = stringResource(R.string.axs_event_details_door_format, doorTime),
            modifier = Modifier.padding(start = 6.dp),
            style = MaterialTheme.typography.titleSmall
        )
    }
}

// Compares the calendar day of both times in the other time's own time zone (the default zone when it has none), as the door time is shown
private fun AXSTime.sameDayAs(other: AXSTime): Boolean {
    // A null date on either side gives false. Both calendars use the other time's zone. For
    // example, a start at 23:30 and doors at 00:30 the next day in that zone give different
    // DAY_OF_MONTH values, so the result is false and the date is shown.
    return date?.let { date ->
        Calendar.getInstance(other.timeZone?.let(TimeZone::getTimeZone) ?: TimeZone.getDefault())?.apply {
            // Assigning the instant resolves its year, month and day in the calendar's zone.
            time = date
        }?.let { calDate ->
            other.date?.let { otherDate ->
                Calendar.getInstance(other.timeZone?.let(TimeZone::getTimeZone) ?: TimeZone.getDefault())?.apply {
                    time = otherDate
                }?.let { otherCal ->
                    (calDate.get(Calendar.YEAR) == otherCal.get(Calendar.YEAR)
                            && calDate.get(Calendar.MONTH) == otherCal.get(Calendar.MONTH)
                            && calDate.get(Calendar.DAY_OF_MONTH) == otherCal.get(Calendar.DAY_OF_MONTH))
                }
            }
        }
    } ?: false
}
