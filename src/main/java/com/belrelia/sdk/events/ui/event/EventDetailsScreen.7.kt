package com.belrelia.sdk.events.ui.event

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.covid.ui.AxsSafetyBadgesInfo
import com.belrelia.sdk.events.R
import com.belrelia.sdk.events.ui.shared.ArtistCard
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.ui.utils.formats.DateFormats

@Composable
private fun EventDetailDateItem(
    @StringRes titleRes: Int,
    time: AXSTime
) {
    // Unspecified times produce no row; missing date or time parts fall back to empty text
    time.takeIf { it.specified }?.let { specifiedTime ->
        stringResource(
            R.string.event_details_subsection_date_format,
            specifiedTime.format(DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium)) ?: "",
            specifiedTime.format(DateFormats.timeFormat(DateFormats.DateFormatStyle.Short)) ?: ""
        )
    }?.let { EventDetailItem(titleRes, it) }
}

/**
 * Shows the title and its value side by side on one row.
 */
@Composable
private fun EventDetailItem(
    @StringRes titleRes: Int,
    text: String?
) {
    // Null text produces no row at all, so an absent detail takes no space.
    if (text == null) return

    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(stringResource(titleRes), style = MaterialTheme.typography.titleMedium)
        Text(text, Modifier.padding(start = 4.dp), style = MaterialTheme.typography.bodyLarge)
    }
}

@Composable
private fun HealthAndSafety(
    event: AXSEvent,
    openUrl: (String) -> Unit = {},
    onVisibilityChanged: (Boolean) -> Unit = {}
) {
    Section(R.string.event_details_section_safety, event.safetyBadges.takeIf { it.isNotEmpty() }) { icons ->
        DisposableEffect(Unit) {
            // Keyed on Unit, so this reports true once when the badge content enters composition,
            // not on each recomposition, and the dispose reports false when it leaves.
            onVisibilityChanged(true)
            onDispose { onVisibilityChanged(false) }
        }
        AxsSafetyBadgesInfo(icons, event.venue, openUrl = openUrl)
    }
}

@Composable
private fun LoadedArtists(
    artists: List<AXSArtist>,
    event: AXSEvent,
    openArtist: (AXSArtist) -> Unit = {}
) {
    // Remembering the click lambda per openArtist and artist gives clickable the same callback
    // across recompositions.
    Artists(artists, event, Modifier.testTag("ArtistLineupSection")) { artist ->
        val onClick = remember(openArtist, artist) { { openArtist(artist) } }
        ArtistCard(artist, Modifier.Companion.clickable(onClick = onClick), upcomingEventsCount = artist.upcomingEventsCount)
    }
}

/**
 * Three placeholder items show while artists load; the Ints only set how many cards appear.
 */
@Composable
private fun LoadingArtists(event: AXSEvent) = Artists((1..3).toList(), event) { skeletonCard() }
