/*
 * Supplies the shared sample offer, whose onsale dates are fixed when PreviewData is first
 * accessed, as the only preview value.
 */
package com.belrelia.sdk.events

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.shared.models.AXSOffer

class OfferPreviewProvider : PreviewParameterProvider<AXSOffer> {
    override val values: Sequence<AXSOffer> =
        sequenceOf(
            PreviewData.offer
        )
}
