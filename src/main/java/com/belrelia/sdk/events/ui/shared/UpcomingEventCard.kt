/*
 * Draws a full-width, shadowed event summary with a tag strip at the top, then the start date in
 * uppercase, the title, and one line giving the venue location. Date and title rendering is passed
 * to AxsDateTime and AxsEventTitle. This composable only sets their spacing, shape and text style.
 * The location line is built from the venue's nullable fields.
 */
package com.belrelia.sdk.events.ui.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.widgets.custom.AxsDateTime
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle

/**
 * Event card showing the event's tag, start date, title and venue location.
 * The location line contains at most three of venue title, city, state and country.
 */
@Composable
fun UpcomingEventCard(
    event: AXSEvent,
    modifier: Modifier,
) {
    // fillMaxWidth comes before the caller's modifier in the chain, so the card first takes the
    // full width and the caller's modifiers are applied after that.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        shape = RoundedCornerShape(8.dp),
        tonalElevation = 0.dp,
        shadowElevation = 4.dp,
    ) {
        // There is no top padding, so the tag sits against the card's top edge, and its shape
        // rounds only the bottom corners to match.
        Column(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AxsEventTag(
                event = event,
                shape = RoundedCornerShape(bottomEnd = 4.dp, bottomStart = 4.dp),
            )
            AxsDateTime(
                time = event.startDate,
                dateOnly = event.isDateOnly,
                modifier = Modifier.padding(top = 16.dp),
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                ),
                textStyle = MaterialTheme.typography.bodyLarge,
                function = { it.uppercase() },
            )
            AxsEventTitle(
                event = event,
                modifier = Modifier.padding(vertical = 4.dp),
            )
            // Null parts are dropped, the first three that remain are kept, and they are joined
            // with ", ". For example, title Arena, city Austin, no state and country US give
            // "Arena, Austin, US". With all four present the country is left out, and with none
            // the line is empty.
            Text(
                text = listOfNotNull(
                    event.venue.title,
                    event.venue.location?.city,
                    event.venue.location?.state,
                    event.venue.location?.country,
                ).take(3).joinToString(),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}
