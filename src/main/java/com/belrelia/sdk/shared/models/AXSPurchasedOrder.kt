package com.belrelia.sdk.shared.models

/**
 * An order of the account's purchase history: what was bought, when and for how much.
 */
data class AXSPurchasedOrder(
    val id: String,
    val description: String?,
    val date: AXSTime,
    val currency: String,
    val details: List<Detail>,
    val total: Number,
    val subTotal: Number,
    val accountNumber: String?,
    val accountName: String?,
    val billingInfo: AXSBillingInfo?,
    val fees: List<AXSFee>,
    val taxes: List<AXSTax>,
    val venue: AXSLocation?,
    /** An order the member chose to hide from the history. */
    val isHidden: Boolean = false,
) {
    /** What the history lists the order under. */
    val title: String get() = description ?: details.firstOrNull()?.description.orEmpty()

    /** The order number shown to the customer: the order's id. */
    val number: String get() = id

    /** One line of the order: an event's tickets, their count and price. */
    data class Detail(
        val description: String?,
        val qty: Int,
        val priceEach: Number,
        val subTotal: Number,
        val date: AXSTime,
        val currency: String,
        val images: List<AXSMediaType>,
        val venue: AXSLocation?,
        val localDate: AXSTime = AXSTime(),
    )
}
