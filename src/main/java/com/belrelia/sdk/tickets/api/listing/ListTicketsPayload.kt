/*
 * Request body for listing tickets for sale, with defaults for offer listing id, site skin id and
 * seller notes.
 */
package com.belrelia.sdk.tickets.api.listing

data class ListTicketsPayload(
    val offerListingId: String? = null,
    val flashSeatsSiteSkinId: Int = 0,
    val pricePerTicket: String,
    val ticketIds: List<String>,
    val expirationFormat: Int,
    val minimumSplit: Int,
    val splitFormat: Int,
    val eventDateTimeUtc: String?,
    val expirationDateUtc: String?,
    val legalInfo: LegalInfo?,
    val sellerNotes: String = ""
) {

    /**
     * Seller company details for a listing; legalInfo on the payload is nullable, so it may be
     * left out.
     */
    data class LegalInfo(
        val companyName: String,
        val companyRegistrationNumber: String?,
        val taxVerificationNumber: String?,
        val affiliationType: Int
    )
}
