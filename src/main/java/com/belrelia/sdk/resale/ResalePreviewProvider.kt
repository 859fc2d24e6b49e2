package com.belrelia.sdk.resale

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.shared.models.PreviewData
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

/**
 * Multi-preview provider in case there are multiple Resale states
 * that produces a different look and feel in your composables.
 */
class ResalePreviewProvider : PreviewParameterProvider<ResalePreviewWrapper> {
    /**
     * One wrapper pairs listing, order and user; the user comes from the auth PreviewData, not the
     * shared one imported here.
     */
    override val values: Sequence<ResalePreviewWrapper> = sequenceOf(
        ResalePreviewWrapper(
            listing = PreviewData.listing,
            order = PreviewData.order,
            user = com.belrelia.sdk.auth.PreviewData.userProfile
        ),
    )
}
