package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.base.ui.R
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventSeries
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.ui.utils.axsMarquee
import com.belrelia.sdk.ui.utils.conditional
import com.belrelia.sdk.ui.utils.formats.DateFormats

/**
 * AxsEventDate is a composable function that displays the date of an event.
 * @param event is the AXSEvent object that contains the event data.
 * @param modifier is the Modifier object that is used to modify the appearance of the AxsDate composable.
 * @param marquee is a boolean that determines if the text should be a marquee.
 * @param suffix is an optional string that is displayed after the date.
 * @param color is the text color. The default is [Color.Unspecified] which means that the text color will be inherited from the parent text.
 */
@Composable
fun AxsEventDate(event: AXSEvent, modifier: Modifier = Modifier, marquee: Boolean = false, suffix: String? = null, color: Color = Color.Unspecified) {
    // Whether the time is shown depends on the event's isDateOnly flag.
    AxsDate(event.startDate, modifier, event.isDateOnly, marquee = marquee, suffix = suffix, color = color)
}

/**
 * AxsSeriesDate is a composable function that displays the date of an event series.
 * @param series is the AXSEventSeries object that contains the event series data.
 * @param modifier is the Modifier object that is used to modify the appearance of the AxsDate composable.
 * @param color is the text color. The default is [Color.Unspecified] which means that the text color will be inherited from the parent text.
 */
@Composable
fun AxsSeriesDate(series: AXSEventSeries, modifier: Modifier = Modifier, color: Color = Color.Unspecified) {
    // Series are always date-only, so they never show a time and format in UTC.
    AxsDate(series.startTime, modifier, true, showStart = true, color = color)
}

/**
 * AxsDate is a composable function that displays a date.
 * @param date is the AXSTime object that contains the date and time data.
 * @param modifier is the Modifier object that is used to modify the appearance of the AxsDate composable.
 * @param dateOnly is a boolean that determines if the time should be formatted as date only.
 * @param showStart is a boolean that determines if the series start label should be displayed before the date.
 * @param marquee is a boolean that determines if the text should be a marquee.
 * @param suffix is an optional string that is displayed after the date.
 * @param commaSeparated is a boolean that determines if the suffix should be separated by a comma.
 * @param color is the text color. The default is [Color.Unspecified] which means that the text color will be inherited from the parent text.
 */
@Composable
fun AxsDate(date: AXSTime, modifier: Modifier = Modifier, dateOnly: Boolean = false, showStart: Boolean = false, marquee: Boolean = false, suffix: String? = null, commaSeparated: Boolean = true, color: Color = Color.Unspecified) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        if(showStart) {
            Text(
                text = stringResource(id = R.string.shared_series_date_start).uppercase(),
                modifier = Modifier.padding(end = 4.dp),
                color = color,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // An AXSTime without a date is treated like no time at all, so the day prefix falls back
        // to the TBD label.
        AxsDateTime(
            time = date.takeIf { it.date != null },
            dateOnly = dateOnly,
            suffix = suffix,
            commaSeparated = commaSeparated,
            marquee = marquee,
            function = { s -> s.uppercase() },
            color = color
        )
    }
}

/**
 * AxsDateTime is a composable function that displays a date and time.
 * @param time is the AXSTime object that contains the date and time data.
 * @param modifier is the Modifier object that is used to modify the appearance of the AxsDateTime composable.
 *
 * @param style is the TextStyle whose font size and family are used for the day-of-week prefix.
 * @param textStyle is the TextStyle object that is used to style the text.
 * @param color is the text color. The default is [Color.Unspecified] which means that the text color will be inherited from the parent text.
 *
 * @param dateOnly is a boolean that determines if the time should be formatted as date only.
 * @param suffix is an optional string that is displayed after the date.
 * @param commaSeparated is a boolean that determines if the suffix should be separated by a comma.
 * @param marquee is a boolean that determines if the text should be a marquee.
 * @param function is a function that is used to format the text.
 */
@Composable
fun AxsDateTime(time: AXSTime?, modifier: Modifier = Modifier, style: TextStyle = MaterialTheme.typography.bodyMedium, textStyle: TextStyle = MaterialTheme.typography.bodyMedium, color: Color = Color.Unspecified, dateOnly: Boolean = false, suffix: String? = null, commaSeparated: Boolean = true, marquee: Boolean = false, function: (String) -> String = { it }) {
    // Date-only values ignore the event's zone and always format in UTC, and the time part below
    // is dropped.
    val timeZone = time?.timeZone?.takeIf { !dateOnly } ?: "UTC"
    // Null when dateOnly, so listOfNotNull leaves out the time segment and no " - " separator
    // appears.
    val formattedTime = time?.takeIf { !dateOnly }

    // Both parts pass through function, e.g. "JAN 5, 2025 - 7:30 PM". A null time gives null here,
    // and a null date format result is skipped rather than joined.
    val combinedDateString = time?.let {
        listOfNotNull(it.format(DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium, timeZone))?.run(function), formattedTime?.format(DateFormats.timeFormat(DateFormats.DateFormatStyle.Short, timeZone))?.run(function)).joinToString(" - ")
    }
    // With no date text and suffix "Doors", this is just "Doors". With both missing it is empty,
    // not null.
    val dateTime = listOfNotNull(combinedDateString, suffix).joinToString(if(commaSeparated) ", " else " ")

    val dateString = buildAnnotatedString {
        // A null time or a null day-of-week result both fall back to the TBD string.
        val dateText = time?.format(DateFormats.dayOfWeekFormat(timeZone))?.uppercase()?.let {
            stringResource(id = R.string.shared_event_date_day_format, it)
        } ?: stringResource(id = R.string.shared_event_date_tbd)

        // Only size and family come from style. Weight is always SemiBold, so the day prefix
        // stands out from the rest.
        withStyle(style = SpanStyle(color = color, fontSize = style.fontSize, fontWeight = FontWeight.SemiBold, fontFamily = style.fontFamily)) {
            // The trailing space is appended even when nothing follows it.
            append("${dateText.uppercase()} ")
        }

        if (dateTime.isNotBlank()) {
            append(dateTime)
        }
    }

    val textModifier = modifier
        .clearAndSetSemantics {
            contentDescription = DateFormats.accessibilityDateTimeFormat(time?.date, timeZone, dateOnly)
            testTag = "FeaturedEventDateTag"
        }
        .conditional(marquee) { axsMarquee() }

    // The text is forced onto one line. Overflow is ellipsized unless the marquee modifier scrolls
    // it.
    Text(text = dateString, modifier = textModifier, color = color, overflow = TextOverflow.Ellipsis, maxLines = 1, style = textStyle)
}
