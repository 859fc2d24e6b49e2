/*
 * The modal's content is split into three separate composables so the caller can place each one as
 * its own list item. The venue part is an extension on LazyItemScope, so it can only be called
 * from inside a lazy list item. It also takes a navigate callback: the callback receives a lambda
 * that, given EventDetailsDirections, returns the action to run on the AxsNavHostController.
 */
package com.belrelia.sdk.events.ui.event

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.covid.ui.AxsSafetyBadgesInfo
import com.belrelia.sdk.events.R
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.navigation.AxsNavHostController

// The items of the safety acknowledgement modal: its heading, the event's safety badges and the
// venue's safety text with its link.

@Composable
internal fun SafetyModalHeader() {
    // The heading() semantics let screen readers jump to this title, and the 16dp bottom padding
    // keeps it apart from the badges below.
    Text(
        text = stringResource(R.string.event_details_section_safety),
        modifier = Modifier
            .padding(bottom = 16.dp)
            .semantics { heading() },
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.displaySmall,
    )
}

@Composable
internal fun SafetyModalBadges(event: AXSEvent) {
    // showPolicies = false shows only the badges for the event's venue, without the policies part.
    AxsSafetyBadgesInfo(event.safetyBadges, event.venue, showPolicies = false)
}

/**
 * Builds a SafetyInfoItem from the event and renders its Content with that item as the receiver.
 * The navigate callback is passed through unchanged.
 */
@Composable
internal fun LazyItemScope.SafetyModalVenueInfo(
    event: AXSEvent,
    navigate: (EventDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
) = with(SafetyInfoItem(event, navigate)) { Content() }
