/*
 * Holds the two click callbacks for a card: tapping the card and adding to wallet.
 */
package com.belrelia.sdk.tickets.ui.shared

data class AxsCardActions (
    val onClickCard : () -> Unit,
    val onClickAddToWallet : () -> Unit
)
