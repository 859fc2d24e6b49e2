/*
 * Renders an event as a clickable row in Compose: an optional rounded thumbnail with a marketplace
 * corner tag, followed by a column of tag, date, title and venue. AxsEventCard builds the row and
 * uses AxsEventLabel for the corner tag. The event overload of AxsEventLabel passes only the
 * supportsMarketplace flag on to the Boolean overload, which draws nothing when that flag is
 * false. While isLoading is true, the tag and title are left out, and shimmer is applied to the
 * image, date and venue. The private previews render the card in light and dark themes with varied
 * events.
 */
package com.belrelia.sdk.events.ui.shared

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.belrelia.sdk.events.EventPreviewProvider
import com.belrelia.sdk.events.R
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.ui.modifiers.shimmer
import com.belrelia.sdk.ui.providers.LocalDefaultImageProvider
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsEventDate

/**
 * The caller's modifier is chained after the built-in click, padding and semantics through then,
 * so anything it adds sits inside the 16 dp padding. onClick receives the same event that was
 * passed in.
 */
@Composable
public fun AxsEventCard(
    event: AXSEvent,
    modifier: Modifier = Modifier,
    showImage: Boolean = true,
    isLoading: Boolean = false,
    maxLines: Int = 2,
    onClick: (AXSEvent) -> Unit = {},
) {
    val typography = MaterialTheme.typography

    // clickable comes before padding, so the hit area and ripple cover the whole padded row and
    // not just its content.
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(event) }
            .padding(16.dp)
            .semantics { role = Role.Button }
            .then(modifier)
    ) {
        if (showImage) {
            // Inside the Box the label is drawn after the image, so it sits on top of it. The clip
            // rounds the image and the label together.
            Box(modifier = Modifier.clip(RoundedCornerShape(8.dp))) {
                // The placeholder is the current content color at 25% alpha. If loading fails, the
                // drawable picked for this event by LocalDefaultImageProvider is shown instead.
                // Fit scales the whole image to sit inside the 80 dp square.
                AsyncImage(
                    model = event.getFeaturedImageUrl(),
                    contentDescription = "",
                    modifier = Modifier
                        .size(80.dp)
                        .shimmer(isLoading),
                    placeholder = ColorPainter(LocalContentColor.current.copy(0.25f)),
                    error = painterResource(id = LocalDefaultImageProvider.current.getDefaultImage(event)),
                    contentScale = ContentScale.Fit,
                )
                // This is a smaller tag than the defaults: 40 dp with a 16 dp icon and 4 dp inset,
                // against 70, 24 and 8.
                AxsEventLabel(event = event, size = 40.dp, iconSize = 16.dp, padding = 4.dp)

            }
        }

        Column(verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start) {

            // While loading, the tag and title are left out entirely, but the date and venue stay
            // in the layout under shimmer.
            if(!isLoading) {
                AxsEventTag(event)
            }

            AxsEventDate(
                event,
                modifier = Modifier
                    .fillMaxWidth()
                    .shimmer(isLoading)
                    .padding(top = 4.dp),
                color = MaterialTheme.colorScheme.onSurface
            )

            if(!isLoading) {
                // The title is cut off with an ellipsis once it exceeds maxLines, which is 2 by
                // default.
                Text(
                    text = event.title,
                    modifier = Modifier.padding(top = 4.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    style = typography.displaySmall
                )
            }

            // The venue is always held to a single line, whatever maxLines is set to.
            Text(
                text = event.venue.label,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .shimmer(isLoading),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typography.bodyMedium
            )
        }

    }
}


@Composable
public fun AxsEventLabel(
    event: AXSEvent,
    modifier: Modifier = Modifier,
    size: Dp = 70.dp,
    iconSize: Dp = 24.dp,
    padding: Dp = 8.dp,
    position: TagShape.Position = TagShape.Position.TopLeft
) {
    AxsEventLabel(
        supportsMarketplace = event.supportsMarketplace,
        modifier = modifier,
        size = size,
        iconSize = iconSize,
        padding = padding,
        position = position
    )
}


/**
 * When supportsMarketplace is false, this emits no UI at all. When it is true, it fills a
 * size-by-size square with primaryContainer in the TagShape for the given position, then applies
 * the caller's modifier after that.
 */
@Composable
public fun AxsEventLabel(
    supportsMarketplace: Boolean,
    modifier: Modifier = Modifier,
    size: Dp = 70.dp,
    iconSize: Dp = 24.dp,
    padding: Dp = 8.dp,
    position: TagShape.Position = TagShape.Position.TopLeft
) {
    if(supportsMarketplace) {
        Box(modifier = Modifier
            .size(size)
            .background(
                color = MaterialTheme.colorScheme.primaryContainer,
                shape = TagShape(position)
            )
            .then(modifier)) {
            // This keeps the icon in the corner that the tag shape fills. Because the when has no
            // else branch, any new Position value has to be mapped here.
            val alignment = when(position) {
                TagShape.Position.TopLeft -> Alignment.TopStart
                TagShape.Position.BottomLeft -> Alignment.BottomStart
            }

            // The icon is tinted onPrimary and inset from the corner by padding.
            Image(painter = painterResource(id = R.drawable.axs_tag_marketplace_fg),
                contentDescription = "",
                modifier = Modifier
                    .padding(padding)
                    .size(iconSize)
                    .align(alignment),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary))
        }
    }
}

@Composable
@Preview
private fun PreviewLight(
    @PreviewParameter(EventPreviewProvider::class) event: AXSEvent
) = AxsThemePreview {
    AxsEventCard(
        event
    )
}

@Composable
@Preview
private fun PreviewLightMultiline(
    @PreviewParameter(EventPreviewProvider::class) event: AXSEvent
) = AxsThemePreview {
    // A title too long for one line shows how it wraps and then ellipsizes at the default two
    // lines.
    AxsEventCard(
        event.copy(title = "Test Event With Very Long Title That Does Not Fit One Line")
    )
}


@Composable
@Preview
private fun PreviewLightNewDate(
    @PreviewParameter(EventPreviewProvider::class) event: AXSEvent
) = AxsThemePreview {
    AxsEventCard(
        event.copy(eventTicketingStatus = AXSEventTicketingStatus.Rescheduled)
    )
}

/**
 * With showImage false, the Box holding the thumbnail and label is skipped, so the text column
 * starts at the row's padding.
 */
@Composable
@Preview
private fun PreviewLightNoImage(
    @PreviewParameter(EventPreviewProvider::class) event: AXSEvent
) = AxsThemePreview {
    AxsEventCard(
        event.copy(eventTicketingStatus = AXSEventTicketingStatus.Rescheduled),
        showImage = false
    )
}

@Composable
@Preview
private fun PreviewDarkNewDate(
    @PreviewParameter(EventPreviewProvider::class) event: AXSEvent
) = AxsThemePreview(darkTheme = true) {
    AxsEventCard(
        event.copy(eventTicketingStatus = AXSEventTicketingStatus.Rescheduled)
    )
}

@Composable
@Preview
private fun PreviewDark(
    @PreviewParameter(EventPreviewProvider::class) event: AXSEvent
) = AxsThemePreview(darkTheme = true) {
    AxsEventCard(
        event
    )
}
