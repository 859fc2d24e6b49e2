/*
 * Supplies one carousel series item that wraps the shared sample series, whose only event is the
 * sample event.
 */
package com.belrelia.sdk.events

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.shared.models.discovery.AXSCarouselItem

class CarouselSeriesItemPreviewProvider : PreviewParameterProvider<AXSCarouselItem.Series> {
    override val values: Sequence<AXSCarouselItem.Series> =
        sequenceOf(AXSCarouselItem.Series(PreviewData.series))
}
