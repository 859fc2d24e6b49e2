/*
 * Builds one preview wrapper holding the same sample carousel event three times, plus a sample
 * order and user profile named in full from the shared-models and auth PreviewData objects.
 */
package com.belrelia.sdk.events

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class CarouselItemsWrapperPreviewProvider : PreviewParameterProvider<CarouselPreviewWrapper> {
    override val values: Sequence<CarouselPreviewWrapper> =
        sequenceOf(
            CarouselPreviewWrapper(
                carouselItems = List(3) { PreviewData.carouselEvent },
                order = com.belrelia.sdk.shared.models.PreviewData.order,
                userProfile = com.belrelia.sdk.auth.PreviewData.userProfile
            )
        )
}
