/*
 * Gives Compose previews a single list that holds one carousel item of each kind built here
 * (event, series and performer), all taken from the shared PreviewData samples.
 */
package com.belrelia.sdk.events

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem

class CarouselItemsPreviewProvider : PreviewParameterProvider<List<AXSCarouselItem>> {
    override val values: Sequence<List<AXSCarouselItem>> =
        sequenceOf(
            listOf(
                AXSCarouselItem.Event(PreviewData.event),
                AXSCarouselItem.Series(PreviewData.series),
                AXSCarouselItem.Performer(PreviewData.artist),
            )
        )
}
