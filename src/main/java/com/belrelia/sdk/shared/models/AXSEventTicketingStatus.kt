/*
 * Maps each ticketing status to an integer code; the codes skip some numbers, so not every integer
 * names a status.
 */
package com.belrelia.sdk.shared.models

enum class AXSEventTicketingStatus(val code: Int) {
    Unknown(0),
    BuyTickets(1),
    Cancelled(2),
    Free(3),
    Postponed(5),
    Rescheduled(6),
    SoldOut(7),
    TBD(8),
    FreeComp(9),
    Private(10),
    VenueChange(11),
    Unavailable(12),
    ByPhoneOnly(13),
    BoxOfficeOnly(14),
    Expired(19),
    BuyAdmission(27),
    BuyNow(29),
    Buy(30),
    Select(31),
    Go(32),
    LimitedAvailablity(33),
    SignUpHere(34),
    Suspended(36),
    PostponedAllowSales(37),
    RescheduledAndVenueChange(38);

    companion object {
        /**
         * Returns the entry whose code matches; a skipped code such as 4 or 20 gives Unknown,
         * which is also the entry for 0.
         */
        fun parse(statusCode: Int): AXSEventTicketingStatus {
            entries.firstOrNull { it.code == statusCode }?.let { return it }
            return Unknown
        }
    }
}
