/*
 * Holds the single PreviewData credit card for Compose previews that take an AXSBankCard
 * parameter.
 */
package com.belrelia.sdk.payments

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.payments.models.AXSBankCard

class CreditCardPreviewProvider : PreviewParameterProvider<AXSBankCard> {
    override val values: Sequence<AXSBankCard> = sequenceOf(
        PreviewData.creditCard,
    )
}
