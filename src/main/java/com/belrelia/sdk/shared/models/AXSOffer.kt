package com.belrelia.sdk.shared.models

/**
 * One way to buy tickets for an event: the event's own buy or accessible tickets link, or one of
 * its promotions, with its prices, its sale windows and its links. A promotion whose status is
 * sold out has nothing left to sell.
 */
data class AXSOffer(
    val name: String,
    val priceFrom: Double? = null,
    val priceTo: Double? = null,
    val priceRange: String? = null,
    val currencyCode: String,
    val presaleStartDate: AXSTime = AXSTime(),
    val onsaleStartDate: AXSTime = AXSTime(),
    val onsaleEndDate: AXSTime = AXSTime(),
    val onsaleUrl: String? = null,
    val presaleUrl: String? = null,
    val suppressWaitingRoom: Boolean = false,
    val visibilityStartDate: AXSTime = AXSTime(),
    val visibilityEndDate: AXSTime = AXSTime(),
    val isPromotion: Boolean = false,
    val promotionStatus: AXSEventPromotionStatus = AXSEventPromotionStatus.Unknown,
) {
    val isAvailableForSale: Boolean
        get() = promotionStatus != AXSEventPromotionStatus.SoldOut
}
