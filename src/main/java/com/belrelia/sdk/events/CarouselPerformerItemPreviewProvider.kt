/*
 * Supplies one carousel performer item that wraps the shared sample artist, the same artist the
 * sample event lists as its headliner.
 */
package com.belrelia.sdk.events

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem

class CarouselPerformerItemPreviewProvider : PreviewParameterProvider<AXSCarouselItem.Performer> {
    override val values: Sequence<AXSCarouselItem.Performer> =
        sequenceOf(AXSCarouselItem.Performer(PreviewData.artist))
}
