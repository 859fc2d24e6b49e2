/*
 * Shows the venue's safety information as a lazy list item and routes any link tapped inside that
 * text to navigation.
 */
package com.belrelia.sdk.events.ui.event

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.events.ui.shared.VenueSafetyInfo
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.navigation.AxsNavHostController

internal class SafetyInfoItem(
    private val event: AXSEvent,
    private val navigate: (EventDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit
) {
    /**
     * Content is an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item.
     */
    @Composable
    fun LazyItemScope.Content() {
        VenueSafetyInfo(
            venue = event.venue,
            modifier = Modifier
                .padding(vertical = 12.dp)
                .focusable()
                .testTag("ContentText"),
            onLinkClick = remember(navigate, event) {
                { url: String -> navigate { venueUrl(event, url) } }
            }
        )
    }
}
