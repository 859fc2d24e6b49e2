/*
 * Places a 24 dp vertical gap and then the upcoming events block. The block is fed from the
 * contract state's upcomingEvents flow and the sports flag. Tapping an event calls navigate with a
 * directions block that builds the event route for that item.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.navigation.AxsNavHostController

/**
 * Upcoming events content. Renders the [UpcomingEvents] block; a tap
 * navigates to the event's detail page.
 */
internal class ArtistUpcomingEventsContent(
    private val state: ArtistDetailsContract.State,
    private val navigate: (block: ArtistDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    private val isSports: State<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Spacer(Modifier.height(24.dp))
        // Calling collectAsState() without an initial value requires upcomingEvents to be a
        // StateFlow. Its current list is therefore shown on the first composition, with no empty
        // placeholder frame.
        val events by state.upcomingEvents.collectAsState()
        UpcomingEvents(
            events = events,
            isSports = isSports.value,
            onEventClick = remember(navigate) {
                { item: AXSEvent -> navigate { event(item) } }
            },
        )
    }
}
