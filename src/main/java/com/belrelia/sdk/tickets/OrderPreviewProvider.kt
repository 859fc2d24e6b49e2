/*
 * Feeds Compose previews a sample order from the shared preview data.
 */
package com.belrelia.sdk.tickets

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.PreviewData

public class OrderPreviewProvider : PreviewParameterProvider<AXSOrder> {
    /**
     * A single value yields exactly one preview.
     */
    override val values: Sequence<AXSOrder> = sequenceOf(PreviewData.order)
}
