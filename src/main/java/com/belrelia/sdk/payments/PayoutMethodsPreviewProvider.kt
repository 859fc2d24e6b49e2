/*
 * Gives Compose previews PreviewData's three Hyperwallet payout methods in this order: PayPal,
 * bank account and bank card.
 */
package com.belrelia.sdk.payments

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.payments.models.AXSPayoutMethod

class PayoutMethodsPreviewProvider : PreviewParameterProvider<AXSPayoutMethod> {
    /**
     * This narrower element type still overrides the AXSPayoutMethod sequence because Sequence is
     * covariant.
     */
    override val values: Sequence<AXSPayoutMethod.HyperwalletAccount> = sequenceOf(
        PreviewData.paypalPayout,
        PreviewData.bankPayout,
        PreviewData.bankCardPayout,
    )
}
