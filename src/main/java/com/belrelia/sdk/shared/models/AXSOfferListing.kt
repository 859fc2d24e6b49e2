package com.belrelia.sdk.shared.models

/** A ticket sale listing on the AXS marketplace. */
data class AXSOfferListing(
    val id: String? = null,
    val pricePerTicket: Double? = null,
    val quantity: Int? = null,
    val created: AXSTime = AXSTime(),
    val expiration: Expiration? = null,
    val splitFormat: SplitFormat = SplitFormat.AnyNumber,
    val payoutDestinationId: String? = null,
    val legalInfo: AXSListingLegalInfo? = null,
) {
    /**
     * A listing built without a split format gets AnyNumber (4).
     */
    enum class SplitFormat(val code: Int) {
        /** The listing must be bought in the exact quantity available */
        AllTogether(1),
        /** The listing must be bought in an even quantity */
        OnlyEven(2),
        /** Only a specific quantity can be bought */
        SpecificQuantity(3),
        /** Any quantity up to the available can be bought */
        AnyNumber(4);

        companion object {
            /**
             * Throws NoSuchElementException when no format has the code, unlike
             * ExpirationFormat.parse, which returns null.
             */
            fun parse(code: Int): SplitFormat = entries.first { it.code == code }
        }
    }

    data class Expiration(val format: ExpirationFormat, val expirationDate: AXSTime)

    enum class ExpirationFormat(val code: Int) {
        /**
         * Codes 2 and 3 are unused, so parse returns null for them.
         */
        OneDayFromNow(1),
        OneWeekFromNow(4),
        OneDayBeforeEvent(5),
        OneHourBeforeEvent(6),
        Custom(7),
        AtEventStartTime(8),
        OneHourAfterEventStart(9),
        EndOfResaleWindow(10);

        companion object {
            fun parse(code: Int): ExpirationFormat? = entries.firstOrNull { it.code == code }
        }
    }
}
