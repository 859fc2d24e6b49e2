package com.belrelia.sdk.events.ui.event

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.events.R
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.ui.widgets.custom.AxsEventDateFormats
import kotlin.time.Duration

// Shows the time left until the sale opens: days and hours when at least a day is left,
// otherwise the non-zero hours and minutes followed by the seconds.
@Composable
private fun OnSaleInLabel(
    duration: Duration,
    color: Color = Color.Unspecified
) {
    val days = duration.inWholeDays
    // Components are taken within the larger unit, so hours run 0 to 23 next to the whole days; 26
    // h 5 m gives days 1, hours 2, minutes 5.
    val hours = duration.hoursComponent
    val minutes = duration.minutesComponent
    val seconds = duration.secondsComponent
    @Suppress("UNUSED_VARIABLE") val nanoseconds = duration.nanosecondsComponent

    // With a day or more left, only days and hours are shown, and hours appear even when zero;
    // minutes and seconds are dropped.
    val parts = if (days > 0) {
        listOfNotNull(
            pluralStringResource(id = R.plurals.event_details_offers_onsale_days, count = days.toInt(), days),
            run { pluralStringResource(id = R.plurals.event_details_offers_onsale_hours, count = hours, hours) },
        )
    } else {
        // Under a day, zero hours and minutes are left out, but seconds are always shown, so 90 s
        // gives a minutes part and a seconds part.
        listOfNotNull(
            hours.takeIf { it != 0 }?.let { pluralStringResource(id = R.plurals.event_details_offers_onsale_hours, count = it, it) },
            minutes.takeIf { it != 0 }?.let { pluralStringResource(id = R.plurals.event_details_offers_onsale_minutes, count = it, it) },
            run { stringResource(id = R.string.event_details_offers_onsale_seconds, seconds) }
        )
    }

    Text(parts.joinToString(" "), color = color)
}

@Composable
private fun OnSaleToday(
    onSaleIn: Duration,
) {
    OnSaleOffer(
        header = stringResource(R.string.event_details_offers_onsale_message).uppercase(),
    ) {
        OnSaleInLabel(duration = onSaleIn)
    }
}

@Composable
private fun OnSaleSoon(
    time: AXSTime,
) {
    // showTime = true puts the time of day in the header along with the date.
    val dateString = AxsEventDateFormats.getDateTimeString(LocalContext.current, time, showTime = true)
    val format = stringResource(R.string.event_details_offers_onsale_soon_format, dateString)
    OnSaleOffer(
        header = format.uppercase(),
        content = {}
    )
}

@Composable
private fun OnSaleOffer(header: String, content: @Composable () -> Unit) {
    OfferPanel {
        Text(text = header, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onBackground, modifier = Modifier.padding(bottom = 8.dp))
        // The header keeps its own explicit style and color; the content inherits these locals, so
        // a label left at Color.Unspecified picks up the secondary color.
        CompositionLocalProvider(
            LocalTextStyle provides MaterialTheme.typography.displaySmall,
            LocalContentColor provides MaterialTheme.colorScheme.secondary,
            content = content,
        )
    }
}

@Composable
private fun SoldOut(seeMore: (() -> Unit)?) {
    OfferPanel {
        Text(
            text = stringResource(id = R.string.event_details_offers_sold_out_title),
            style = MaterialTheme.typography.displaySmall
        )

        // Without a callback only the title is shown, with no see-more link.
        if (seeMore != null) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Text(
                    text = stringResource(id = R.string.event_details_offers_sold_out_message),
                    style = MaterialTheme.typography.labelSmall
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    text = stringResource(id = R.string.event_details_offers_sold_out_link),
                    style = MaterialTheme.typography.labelLarge,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable(onClick = seeMore)
                )
            }
        }
    }
}
