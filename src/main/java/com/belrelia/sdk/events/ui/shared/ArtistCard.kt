/*
 * Renders an artist as a card: a shadowed, rounded surface holding the artist's thumbnail, a
 * single-line name and, only for a positive count, an events pill. ArtistCard takes the artist and
 * count from the caller and hands the count to EventsPill. ArtistLoadingCard reuses the same
 * padding, clip, shape and shadow with no content, so it can hold a card's place. Both previews
 * render ArtistCard inside AxsThemePreview with artists from ArtistPreviewProvider.
 */
package com.belrelia.sdk.events.ui.shared

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.belrelia.sdk.events.ArtistPreviewProvider
import com.belrelia.sdk.shared.models.AXSArtist
import com.belrelia.sdk.ui.theme.AxsThemePreview

/**
 * Artist card with image, name and, when there are events, an events count pill.
 * Content has a fixed 167×212dp size; the surface has the button role and a shadow.
 */
@Composable
fun ArtistCard(
    artist: AXSArtist,
    modifier: Modifier = Modifier,
    eventsCount: Int = 0,
) {
    // The card's own padding, clip and button role come first and the caller's modifier is chained
    // after them, so a caller's click or size modifiers act inside the 8dp outer padding and the
    // rounded clip.
    Surface(
        modifier =
            Modifier
                .padding(8.dp)
                .clip(RoundedCornerShape(8.dp))
                .semantics(mergeDescendants = false) { role = Role.Button }
                .then(modifier),
        shape = RoundedCornerShape(8.dp),
        shadowElevation = 4.dp,
    ) {
        // The fixed 167×212dp box minus 16dp side and 20dp vertical padding leaves 135×172dp for
        // image, name and pill, so a long name is cut by the ellipsis rather than widening the
        // card.
        Column(
            modifier =
                Modifier
                    .size(width = 167.dp, height = 212.dp)
                    .padding(horizontal = 16.dp, vertical = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AsyncImage(
                model = artist.getThumbnailUrl(),
                contentDescription = "",
                modifier =
                    Modifier
                        .size(100.dp)
                        .clip(MaterialTheme.shapes.medium)
                        .testTag("ArtistImage"),
                contentScale = ContentScale.Fit,
            )
            Text(
                text = artist.name,
                modifier =
                    Modifier
                        .padding(top = 16.dp)
                        .testTag("ArtistName"),
                style = MaterialTheme.typography.headlineMedium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Zero, the default, and negative counts both skip the spacer and pill, leaving only
            // image and name.
            if (eventsCount > 0) {
                Spacer(modifier = Modifier.height(16.dp).padding(horizontal = 12.dp, vertical = 8.dp))
                EventsPill(numberEvents = eventsCount, modifier = Modifier.testTag("ArtistEventsCount"))
            }
        }
    }
}

@Composable
fun ArtistLoadingCard(modifier: Modifier = Modifier) {
    // With no content inside, this surface's size comes from the caller's modifier plus the 8dp
    // padding; unlike ArtistCard it sets no button role.
    Surface(
        modifier =
            Modifier
                .padding(8.dp)
                .clip(RoundedCornerShape(8.dp))
                .then(modifier),
        shape = RoundedCornerShape(8.dp),
        shadowElevation = 4.dp,
    ) {
    }
}

@Composable
@Preview(name = "Light")
private fun PreviewLight(
    @PreviewParameter(ArtistPreviewProvider::class)
    artist: AXSArtist,
) {
    AxsThemePreview {
        // A count of 10 makes the events pill visible in the preview.
        ArtistCard(artist, eventsCount = 10)
    }
}

@Composable
@Preview(name = "Dark")
private fun PreviewDark(
    @PreviewParameter(ArtistPreviewProvider::class)
    artist: AXSArtist,
) {
    AxsThemePreview {
        ArtistCard(artist, eventsCount = 10)
    }
}
