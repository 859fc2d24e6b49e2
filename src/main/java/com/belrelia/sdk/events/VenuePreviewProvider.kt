/*
 * Provides the shared sample venue, the same one the sample event uses, as the only preview value.
 */
package com.belrelia.sdk.events

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.shared.models.AXSVenue

class VenuePreviewProvider : PreviewParameterProvider<AXSVenue> {
    override val values: Sequence<AXSVenue> =
        sequenceOf(
            PreviewData.venue
        )
}
