/*
 * Gives Compose previews of purchase content one value, the shared preview purchased order.
 */
package com.belrelia.sdk.account

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.belrelia.sdk.shared.models.AXSPurchasedOrder

import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

internal class PurchasePreviewProvider : PreviewParameterProvider<AXSPurchasedOrder> {
    override val values: Sequence<AXSPurchasedOrder> = sequenceOf(com.belrelia.sdk.shared.models.PreviewData.purchasedOrder)
}
