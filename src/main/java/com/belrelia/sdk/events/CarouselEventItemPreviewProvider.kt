/*
 * Supplies Compose previews with one carousel event item, a new wrapper around PreviewData.event
 * rather than PreviewData.carouselEvent.
 */
package com.belrelia.sdk.events

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem

class CarouselEventItemPreviewProvider : PreviewParameterProvider<AXSCarouselItem.Event> {
    override val values: Sequence<AXSCarouselItem.Event> =
        sequenceOf(AXSCarouselItem.Event(PreviewData.event))
}
