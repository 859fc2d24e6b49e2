/*
 * Holds a ticket listing for kotlinx.serialization; every field except listingId may be null.
 */
package com.belrelia.sdk.tickets.api.history.dto

import kotlinx.serialization.Serializable

@Serializable
data class ListingDto(
    val listingId: String,
    val pricePerTicket: Double?,
    val quantity: Int?,
    val createdDateTime: DateDto?,
    val expirationFormat: Int?,
    val expireDateTime: DateDto?,
    val splitFormat: Int?,
    val payoutDestinationId: String?,
    val legalInfo: LegalInfo?
) {

    /**
     * Decoding throws if companyName or affiliationType is absent, since neither is nullable or
     * defaulted.
     */
    @Serializable
    data class LegalInfo(
        val companyName: String,
        val companyRegistrationNumber: String?,
        val taxVerificationNumber: String?,
        val affiliationType: Int
    )
}
