package com.belrelia.sdk.payments.ui.shared

import androidx.compose.runtime.Composable
import com.belrelia.sdk.payments.models.AXSBankCard

/**
 * The brand icon of a stored card; a card whose brand is unknown shows none.
 */
@Composable
fun AxsPaymentCardIcon(card: AXSBankCard) {
    card.type?.let { CardTypeImage(it) }
}
