package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.ui.utils.sendTalkBackAnnouncement
import com.belrelia.sdk.ui.widgets.AxsStrokedButton
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider
import com.belrelia.sdk.tickets.R
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.days

// The "last updated" row: announces refresh state to accessibility services, shows
// how long ago the data was updated, and offers a refresh button.
@Composable
private fun LastUpdatedInfo(updated: Duration?, isRefreshing: Boolean, refresh: (() -> Unit)? = null) {
    val context = LocalContext.current

    // Keyed on isRefreshing, so both announcements run once when composition starts and again each
    // time the refresh state flips, not on every recomposition.
    LaunchedEffect(isRefreshing) {
        if (isRefreshing) {
            sendTalkBackAnnouncement(context, context.getString(R.string.axs_tickets_your_events_state_refreshing))
        }
        val dur = updated
        // A zero duration is left out of the spoken "just now", though the visible label still
        // shows "just now" for it.
        if (dur != null && dur < 1.minutes && dur != Duration.ZERO) {
            sendTalkBackAnnouncement(context, context.getString(R.string.axs_tickets_your_events_state_just_now))
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .testTag("LastUpdatedSection"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // While refreshing, or with no duration, the label shows the refreshing text even if an
        // older duration is known.
        val text = if (updated != null && !isRefreshing) {
            when {
                updated < 1.minutes -> stringResource(R.string.axs_tickets_your_events_state_just_now)
                updated < 1.hours -> {
                    // Whole minutes truncate, so 90 s shows as 1 minute and 59 min 59 s as 59.
                    val minutes = updated.inWholeMinutes.toInt()
                    pluralStringResource(R.plurals.axs_tickets_your_events_state_x_minutes_format, minutes, minutes)
                }
                updated < 1.days -> {
                    // Whole hours truncate, so 23 h 59 min shows as 23 hours.
                    val hours = updated.inWholeHours.toInt()
                    pluralStringResource(R.plurals.axs_tickets_your_events_state_x_hours_format, hours, hours)
                }
                else -> {
                    // A day or more shows one fixed phrase with no count.
                    stringResource(R.string.axs_tickets_your_events_state_few_days)
                }
            }
        } else {
            stringResource(R.string.axs_tickets_your_events_state_refreshing)
        }
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .testTag("LastUpdatedText"),
            style = MaterialTheme.typography.bodyMedium
        )

        // Dimmed when there is no refresh action
        val buttonColor = MaterialTheme.colorScheme.primaryContainer.let {
            if (refresh == null) it.copy(alpha = 0.38f) else it
        }
        // Provided once so that the stroke, text and border all read the same color, dimmed or
        // not.
        CompositionLocalProvider(LocalContentColor provides buttonColor) {
            // With no refresh action the button is disabled and its click falls back to a no-op.
            AxsStrokedButton(
                text = stringResource(R.string.axs_tickets_your_events_btn_refresh)
                    .uppercase(Locale.ROOT),
                modifier = Modifier.testTag("Refresh"),
                enabled = refresh != null,
                strokeColor = LocalContentColor.current,
                textColor = LocalContentColor.current,
                border = BorderStroke(2.dp, LocalContentColor.current),
                leadingIcon = Icons.Default.Refresh,
                onClick = refresh ?: {},
            )
        }
    }

    AxsHorizontalDivider()
}
