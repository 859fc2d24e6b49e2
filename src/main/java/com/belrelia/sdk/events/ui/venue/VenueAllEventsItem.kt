/*
 * Shows the all-events section title inside a lazy list in large display style, marked as an
 * accessibility heading and tagged for UI tests.
 */
package com.belrelia.sdk.events.ui.venue

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.events.R

@Composable
internal fun LazyItemScope.VenueAllEventsItem() {
    // Padding is applied only at the start (16dp) and the bottom (24dp).
    Text(
        text = stringResource(id = R.string.venue_details_section_all_events),
        modifier = Modifier
            .padding(
                start = 16.dp,
                end = 0.dp,
                top = 0.dp,
                bottom = 24.dp,
            )
            .semantics { heading() }
            .testTag("VenueAllEventsText"),
        style = MaterialTheme.typography.displayMedium,
    )
}
