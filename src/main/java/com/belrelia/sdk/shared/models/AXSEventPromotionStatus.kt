/*
 * Maps each promotion status to an integer code from 0 to 11, and parse turns a code back into a
 * status.
 */
package com.belrelia.sdk.shared.models

enum class AXSEventPromotionStatus(val code: Int) {
    Unknown(0),
    BuyOffer(1),
    Download(2),
    SoldOut(3),
    MoreInfo(4),
    SelectTickets(5),
    BuyAdmissions(6),
    BuyTickets(7),
    BuyNow(8),
    Buy(9),
    BuySelect(10),
    BuyGo(11);

    companion object {
        fun parse(statusCode: Int): AXSEventPromotionStatus {
            // A code outside 0 to 11, such as 12, falls back to Unknown rather than null.
            entries.firstOrNull { it.code == statusCode }?.let { return it }
            return Unknown
        }
    }
}
