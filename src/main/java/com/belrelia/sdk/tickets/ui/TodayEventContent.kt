/*
 * Draws an available order's event title and, below it, the order date, both in the theme's
 * on-primary color so they contrast with a primary-colored background.
 */
package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.tickets.ui.shared.AxsOrderDate
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle

@Composable
internal fun TodayEventContent(available: YourEventsContract.OrderCategory.Available) {
    // The title uses the larger display style, and its test tag lets UI tests find it.
    AxsEventTitle(
        event = available.order.event,
        modifier = Modifier.testTag("TodayEventName"),
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.displaySmall,
    )
    // The date sits 4dp below the title and is centered across the full width, with its own test
    // tag for UI tests.
    AxsOrderDate(
        order = available.order,
        modifier = Modifier
            .padding(top = 4.dp)
            .fillMaxWidth()
            .testTag("TodayEventDate"),
        align = TextAlign.Center,
        color = MaterialTheme.colorScheme.onPrimary,
        style = MaterialTheme.typography.bodyMedium,
        false,
        true,
    )
}
