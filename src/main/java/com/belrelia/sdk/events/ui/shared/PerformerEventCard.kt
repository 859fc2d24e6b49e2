/*
 * Renders one event as a rounded, elevated card that stacks its tag, start date, venue line and
 * title from top to bottom.
 */
package com.belrelia.sdk.events.ui.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.widgets.custom.AxsDateTime
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle

/**
 * A card component to show an event of a performer
 * Shows event tag, start date, venue, and event title in a card layout
 *
 * @param event the event to display
 * @param modifier modifier for the card
 */
@Composable
fun PerformerEventCard(
    event: AXSEvent,
    modifier: Modifier,
) {
    // Full width is applied before the caller's modifier. Any size or padding the caller passes is
    // chained after it.
    Surface(
        modifier = Modifier.fillMaxWidth().then(modifier),
        shape = RoundedCornerShape(8.dp),
        shadowElevation = 4.dp,
    ) {
        // Padding leaves out the top, so the tag sits flush at the card's top edge and the date
        // adds its own 16dp gap below it.
        Column(
            modifier =
                Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the bottom corners are rounded, so the tag hangs from the card's top edge.
            AxsEventTag(event = event, shape = RoundedCornerShape(bottomEnd = 4.dp, bottomStart = 4.dp))

            // The secondary color is provided only around the date. The venue line and title fall
            // outside this scope.
            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.secondary) {
                AxsDateTime(
                    time = event.startDate,
                    modifier = Modifier.padding(top = 16.dp),
                    style = MaterialTheme.typography.headlineMedium,
                    textStyle = MaterialTheme.typography.headlineMedium,
                    dateOnly = event.isDateOnly,
                )
            }

            // A location label "Austin" and title "Main Hall" give "Austin - Main Hall". A null
            // label gives "Main Hall". A blank title with a null label gives an empty string,
            // which still takes its 4dp vertical padding.
            Text(
                text =
                    listOfNotNull(
                        event.venue.location?.label,
                        if (!event.venue.title.isBlank()) event.venue.title else null,
                    ).joinToString(" - "),
                modifier = Modifier.padding(vertical = 4.dp),
                style = MaterialTheme.typography.titleSmall,
            )

            // The color is passed explicitly as onBackground, not inherited from the surrounding
            // content color.
            AxsEventTitle(
                event = event,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onBackground,
            )
        }
    }
}
