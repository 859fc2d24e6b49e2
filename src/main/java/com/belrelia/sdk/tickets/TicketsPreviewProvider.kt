/*
 * Feeds Compose previews a sample listing, order and transfer recipient bundled in one wrapper.
 */
package com.belrelia.sdk.tickets

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.belrelia.sdk.shared.models.PreviewData

public class TicketsPreviewProvider : PreviewParameterProvider<TicketsPreviewWrapper> {
    /**
     * One wrapper, so each annotated preview renders a single variant.
     */
    override val values: Sequence<TicketsPreviewWrapper> = sequenceOf(
        TicketsPreviewWrapper(
            listing = PreviewData.listing,
            order = PreviewData.order,
            transferRecipient = PreviewData.transferRecipient,
        ),
    )
}
