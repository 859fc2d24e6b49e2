package com.belrelia.sdk.tickets.ui.shared

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle

import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSPurchasedOrder
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.utils.axsMarquee
import com.belrelia.sdk.ui.utils.conditional
import com.belrelia.sdk.ui.utils.formats.DateFormats

import java.util.Calendar
import java.util.TimeZone

/** Renders the schedule of an [AXSEvent]: day of week, date and time, followed by the venue
 * when [showVenue] is set. TBD schedule types ([AXSOrder.ScheduleType]) show localized
 * placeholder copy instead. */
@Composable
fun AxsOrderDate(
    event: AXSEvent,
    modifier: Modifier = Modifier,
    type: AXSOrder.ScheduleType? = AXSOrder.ScheduleType.Standard,
    system: AXSOrder.System? = AXSOrder.System.Flash,
    align: TextAlign? = null,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    bold: Boolean = true,
    marquee: Boolean = false,
    showVenue: Boolean = true,
    useVenueLabel: Boolean = false,
) {
    val schedule = event.startDateUTC
    val venue = if (showVenue) event.venue else null
    // A blank venue name counts as no venue.
    val venueText = venue?.let { if (useVenueLabel) it.label else it.title }?.takeIf { it.isNotBlank() }

    AxsOrderDate(
        targetTime = schedule,
        modifier = modifier,
        dateOnly = event.isDateOnly,
        type = type,
        align = align,
        color = color,
        style = style,
        bold = bold,
        marquee = marquee,
        venueLabel = venueText,
        isVeritix = system == AXSOrder.System.Veritix,
    )
}

/** Convenience overload that takes the whole ordered order. */
@Composable
fun AxsOrderDate(
    order: AXSOrder,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    bold: Boolean = true,
    marquee: Boolean = false,
    showVenue: Boolean = true,
    useVenueLabel: Boolean = false,
) {
    AxsOrderDate(
        event = order.event,
        modifier = modifier,
        type = order.scheduleType,
        system = order.system,
        align = align,
        color = color,
        style = style,
        bold = bold,
        marquee = marquee,
        showVenue = showVenue,
        useVenueLabel = useVenueLabel,
    )
}

/** Renders an [AXSTime] as a styled string: day of week, date, time with its time zone name,
 * and an optional venue label. Falls back to UTC when the time has no time zone. */
@Composable
fun AxsOrderDate(
    targetTime: AXSTime,
    modifier: Modifier = Modifier,
    dateOnly: Boolean = false,
    type: AXSOrder.ScheduleType? = AXSOrder.ScheduleType.Standard,
    align: TextAlign? = null,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    bold: Boolean = true,
    marquee: Boolean = false,
    venueLabel: String? = null,
    isVeritix: Boolean = false,
    useUtc: Boolean = false,
) {
    // Date-only Veritix events drop their own zone and render in UTC. A time without a zone also
    // falls back to its zone code, then to UTC.
    val timezone = (targetTime.timeZone ?: targetTime.timeZoneCode)?.let { tz -> if (dateOnly && isVeritix) null else tz } ?: "UTC"
    val dateFormat = DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium, timezone)
    // useUtc changes only the time's zone; the date and weekday still use the event zone.
    val timeFormat = DateFormats.timeFormat(DateFormats.DateFormatStyle.Short, if (useUtc) "UTC" else timezone)
    val dayformat = DateFormats.dayOfWeekFormat(timezone)
    val fontSize = style.fontSize
    val fontFamily = style.fontFamily
    val fontWeight = if (bold) FontWeight.SemiBold else style.fontWeight
    val dateSpanStyle = with(SpanStyle(color = color, fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily)) { this }
    val dayOfWeek = targetTime.format(dayformat)
    val formattedDate = targetTime.format(dateFormat)

    // No time zone name is shown when the time is rendered in UTC.
    val effectiveTime = if (useUtc) null else targetTime
    val timeZoneName = effectiveTime?.run {
        // timeZone is preferred over timeZoneCode. If neither exists, the name is an empty string.
        val tz = timeZone ?: timeZoneCode
        tz?.asTimeZone()?.getFriendlyName(targetTime)
    } ?: ""

    // A null type is treated as both date and time announced.
    val dateAnnounced = type != AXSOrder.ScheduleType.DateNotAnnounced && type != AXSOrder.ScheduleType.DateTimeNotAnnounced
    val timeAnnounced = type != AXSOrder.ScheduleType.TimeNotAnnounced && type != AXSOrder.ScheduleType.DateTimeNotAnnounced

    val date = dayOfWeek?.takeIf { dateAnnounced } // Only show the day of week if the date has been announced.

    // The time is null when it is unannounced or the event is date-only, which also suppresses the
    // " - " segment.
    val time = targetTime.takeIf { timeAnnounced }?.takeIf { !dateOnly }?.format(timeFormat)
    val timeWithTZ = time?.let { stringResource(R.string.axs_ticket_detail_timezone_format, it, timeZoneName) }

    val dateTime = buildAnnotatedString {
        if (date != null) {
            withStyle(dateSpanStyle) { append("${date.uppercase()} ") }
        }

        val localDate = when {
            !dateAnnounced && timeAnnounced -> stringResource(R.string.axs_ticket_detail_date_tbd)
            !dateAnnounced && !timeAnnounced -> stringResource(R.string.axs_ticket_detail_date_time_tbd)
            else -> formattedDate ?: stringResource(R.string.axs_tickets_shared_date_tbd)
        }
        append(localDate)

        val localTimeTZ = when {
            // The time placeholder appears only when the date is known. When both are unannounced,
            // the combined date/time TBD copy already covers the time.
            !timeAnnounced && dateAnnounced && !dateOnly -> stringResource(R.string.axs_ticket_detail_time_tbd)
            else -> timeWithTZ
        }
        if (localTimeTZ != null) {
            append(" - ")
            append(localTimeTZ)
        }
        // A blank label ends the builder early, so no trailing " | " is added.
        val venue = venueLabel?.takeIf { it.isNotBlank() } ?: return@buildAnnotatedString
        append(" | ")
        append(venue)
    }

    Text(
        text = dateTime,
        modifier = modifier.conditional(marquee) { axsMarquee() },
        color = color,
        textAlign = align,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = style,
    )
}

/** Renders the purchased order's date, preferring the first specified local date over the event date. */
@Composable
fun AxsOrderDate(
    order: AXSPurchasedOrder,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
) {
    // Per-ticket local dates take priority over event dates. Only the first detail with a
    // specified value is used, and AXSTime() is the fallback when no detail has one.
    val localDate = order.details.map { it.localDate }.firstOrNull { it.specified }
    val date = localDate ?: order.details.map { it.date }.firstOrNull { it.specified } ?: AXSTime()
    // A local date is rendered with useUtc, so its time is formatted in UTC and no time zone name
    // is appended.
    val local = localDate != null

    AxsOrderDate(
        targetTime = date,
        modifier = modifier,
        align = null,
        color = color,
        style = style,
        marquee = false,
        useUtc = local,
    )
}

// region Time Zone Handlers

/** Returns this time zone's friendly name (determined by the daylight saving time state of
 * the specified [targetTime]) — e.g. "EDT".
 */
private fun TimeZone.getFriendlyName(targetTime: AXSTime): String? {
    val cal = Calendar.getInstance(this)
    // With no date, the calendar keeps the current instant, so the DST state reflects now rather
    // than the event.
    targetTime.date?.let { cal.time = it }
    // A non-zero DST offset selects the daylight name, e.g. "EDT" instead of "EST" for
    // America/New_York in July.
    return getDisplayName(cal[Calendar.DST_OFFSET] != 0, TimeZone.SHORT)
}

/**
 * TimeZone.getTimeZone returns GMT for an unrecognized ID rather than null.
 */
private fun String.asTimeZone(): TimeZone? = TimeZone.getTimeZone(this)

// endregion
