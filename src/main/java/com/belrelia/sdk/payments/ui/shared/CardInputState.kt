package com.belrelia.sdk.payments.ui.shared

/** A card's expiry, month (1-12) and four-digit year. */
data class ExpirationDate(val month: Int, val year: Int)

/** What the card form holds: number, name on the card, expiry and security code. */
data class CardInputState(
    val number: String = "",
    val name: String = "",
    val expirationDate: ExpirationDate? = null,
    val cvv: String = "",
)

/** A change the card form sends: one per field. */
sealed interface CardEvent {
    data class ChangeNumber(val number: String) : CardEvent
    data class ChangeName(val name: String) : CardEvent
    data class ChangeExpiration(val month: Int, val year: Int) : CardEvent
    data class ChangeCvv(val cvv: String) : CardEvent
}
