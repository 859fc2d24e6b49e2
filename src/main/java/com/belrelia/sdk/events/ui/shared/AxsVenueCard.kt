/*
 * Builds a venue card from an AXSVenue inside a rounded, shadowed Surface. It stacks up to four
 * sections in a Column: a title header, a map, a directions row and a phone row. Each section
 * appears only when the caller's flags or the venue data allow it, so a venue without location or
 * phone gives a shorter card. Taps go to the caller's callbacks. A long press on either contact
 * row copies that row's text to the clipboard and then calls onInfoCopied.
 */
package com.belrelia.sdk.events.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.events.R
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.theme.AxsColors
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState

@Composable
fun AxsVenueCard(
    venue: AXSVenue,
    modifier: Modifier = Modifier,
    mapSupported: Boolean = true,
    showVenueHeader: Boolean = true,
    openVenueDetails: (AXSVenue) -> Unit = {},
    openVenueMap: (AXSVenue) -> Unit = {},
    callToVenue: (phoneNumber: String) -> Unit = {},
    onInfoCopied: () -> Unit = {}
) = Surface(modifier, RoundedCornerShape(8.dp), shadowElevation = 4.dp) {
    Column(Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The header is skipped when the caller hides it or when the title is empty or only
        // whitespace.
        if (showVenueHeader && venue.title.isNotBlank()) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .semantics {
                        contentDescription = "Venue"
                        role = Role.Button
                    }
                    .background(AxsColors.themeColor({ it.surfaceVariant }, { it.surface }))
                    .clickable(venue.id != null) {
                        openVenueDetails(venue)
                    }
                    .padding(16.dp), Arrangement.SpaceBetween, Alignment.Top
            ) {
                Text(venue.title, style = MaterialTheme.typography.titleSmall)
                Icon(Icons.AutoMirrored.Filled.NavigateNext, "")
            }
        }

        if (mapSupported) {
            VenueMap(venue)
        }
        val manager = LocalClipboardManager.current
        // For US venues the two-letter state code in the address line is replaced by the full state name
        val address = venue.location?.run { addressLine?.let { addressLine ->
            venue.location?.let {
                // Only US locations that have a stateName are rewritten. Any other country, or a
                // missing stateName, gives null and falls through to the unchanged addressLine.
                // For example, "1 Main St Austin TX 78701" with stateName "Texas" becomes "1 Main
                // St Austin Texas 78701". Every space-bounded pair of capitals is replaced, not
                // only the first.
                if (it.countryCode != "US") null else it.stateName?.let {
                    state -> addressLine.replace(Regex("\\s[A-Z]{2}\\s"), " $state ") }
            } ?: addressLine
        } } ?: venue.location?.run {
            // This is used only when addressLine is null. It drops nulls and blanks from city,
            // stateName and country and joins the rest with ", ", for example "Austin, Texas,
            // USA". With no location at all, address is null and the directions row is left out.
            listOfNotNull(city, stateName, country).filter { it.isNotBlank() }.joinToString()
        }
        // A tap hands the venue to openVenueMap. A long press copies the address as displayed,
        // after any state rewrite, rather than the raw addressLine.
        address?.let { VenueContact(
            stringResource(R.string.axs_event_details_venue_directions),
            it, Icons.Default.DirectionsCar, Modifier.testTag("VenueDirections"),
            onClick = { openVenueMap(venue) },
            onLongClick = { manager.setText(AnnotatedString(it)); onInfoCopied() }
        ) }
        // The divider is drawn only together with the phone row, to set it apart from the sections
        // above it.
        venue.phoneNumber?.let {
            HorizontalDivider(
                color = AxsColors.themeColor({ it.outlineVariant }, { it.outline })
            )
            VenueContact(
                stringResource(R.string.axs_event_details_venue_phone),
                it, Icons.Default.Call, Modifier.testTag("VenueCall"),
                onClick = { callToVenue(it) },
                onLongClick = { manager.setText(AnnotatedString(it)); onInfoCopied() }
            )
        }
    }
}

/**
 * Draws nothing unless the location has both latitude and longitude. Otherwise it shows a
 * full-width 112 dp map centred on the venue at zoom 15.
 */
@Composable
private fun VenueMap(venue: AXSVenue) {
    (venue.location?.let { loc ->
        (loc.latitude?.let { lat -> loc.longitude?.let { lng -> LatLng(lat, lng) } })
    }?.let { position ->
        val cameraPositionState = rememberCameraPositionState {
            this.position = CameraPosition.fromLatLngZoom(position, 15f)
        }
        // Keyed on position, so the marker moves when the coordinates change. The camera block
        // above only sets the starting view.
        val markerState = remember(position) { MarkerState(position = position) }
        GoogleMap(
            Modifier
                .fillMaxWidth()
                .height(112.dp)
                .testTag("GoogleMap"), cameraPositionState = cameraPositionState
        ) {
            val title = venue.title
            // The formatted string is passed as the marker's content description, and the venue
            // title is shown as the marker's title.
            Marker(markerState, "Venue location: %s ,Button".format(venue.title), title = title)
        }
    })
}

/**
 * Shared layout for the directions and phone rows. The whole row reacts to tap and long press, but
 * the caller's modifier is applied only to the text column, so test tags land there.
 */
@Composable
private fun VenueContact(
    title: String, subtitle: String, icon: ImageVector,
    modifier: Modifier = Modifier, onClick: () -> Unit = {}, onLongClick: () -> Unit = {}
) = Row(
    Modifier
        .fillMaxWidth()
        .semantics { role = Role.Button }
        .combinedClickable(onLongClick = onLongClick, onClick = onClick)
        .padding(16.dp), Arrangement.SpaceBetween, Alignment.CenterVertically
) {
    // weight(1f) gives the text all the width left over by the icon, which keeps the icon at the
    // row's end.
    Column(
        Modifier.weight(1f).padding(end = 8.dp).then(modifier),
        verticalArrangement = Arrangement.Center
    ) {
        Text(title, style = MaterialTheme.typography.titleSmall)
        Text(subtitle, style = MaterialTheme.typography.labelSmall)
    }
    // The empty description marks the icon as decorative, and the row's title text carries its
    // meaning.
    Icon(
        icon, "", Modifier.size(24.dp),
        tint = MaterialTheme.colorScheme.primaryContainer
    )
}
