/*
 * Maps one listing of the order history answer into an AXSOfferListing, field by field, with
 * DateMapper reading its created and expiry dates. Each optional part (created date, expiration,
 * split format, legal info) has its own fallback, so a sparse answer still maps.
 */
package com.belrelia.sdk.tickets.api.history.mappers

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.shared.models.AXSListingLegalInfo
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.api.history.dto.ListingDto
import org.koin.core.annotation.Factory

/**
 * An unknown split format reads as any number; an unknown expiration format leaves no expiration.
 */
@Factory
internal class ListingMapper(
    private val dateMapper: DateMapper,
) : ApiResponseMapper<ListingDto, AXSOfferListing> {
    /**
     * A missing created date becomes an empty AXSTime, not null. So does the expiry date of an
     * expiration whose format parsed. A null split format falls back to AnyNumber, the same as a
     * code that matches no entry.
     */
    override fun map(input: ListingDto): AXSOfferListing = AXSOfferListing(
        id = input.listingId,
        pricePerTicket = input.pricePerTicket,
        quantity = input.quantity,
        created = input.createdDateTime?.let(dateMapper::map) ?: AXSTime(),
        expiration = input.expirationFormat?.let { AXSOfferListing.ExpirationFormat.parse(it) }?.let { format ->
            AXSOfferListing.Expiration(format, input.expireDateTime?.let(dateMapper::map) ?: AXSTime())
        },
        splitFormat = input.splitFormat
            ?.let { code -> AXSOfferListing.SplitFormat.entries.firstOrNull { it.code == code } }
            ?: AXSOfferListing.SplitFormat.AnyNumber,
        payoutDestinationId = input.payoutDestinationId,
        legalInfo = input.legalInfo?.let {
            // This is built only when the answer carries legal info, so legalInfo is null
            // otherwise. The affiliation type goes through its own parse.
            AXSListingLegalInfo(
                companyName = it.companyName,
                companyRegistrationNumber = it.companyRegistrationNumber,
                taxVerificationNumber = it.taxVerificationNumber,
                affiliationType = AXSListingLegalInfo.AffiliationType.parse(it.affiliationType),
            )
        },
    )
}
