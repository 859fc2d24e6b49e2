/*
 * Supplies the shared sample event, with its venue, headliner and images, as the only Compose
 * preview value.
 */
package com.belrelia.sdk.events

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.shared.models.AXSEvent

class EventPreviewProvider : PreviewParameterProvider<AXSEvent> {
    override val values: Sequence<AXSEvent> =
        sequenceOf(
            PreviewData.event
        )
}
