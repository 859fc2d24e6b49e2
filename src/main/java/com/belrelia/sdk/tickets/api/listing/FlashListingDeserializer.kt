/*
 * Builds an AXSOfferListing from a listing's JSON with Gson. Each field is read with the opt
 * helpers, so a missing key leaves the field null rather than failing. The only defaults are the
 * split format, the legal company name and the affiliation type.
 */
package com.belrelia.sdk.tickets.api.listing

import com.belrelia.sdk.api.optDouble
import com.belrelia.sdk.api.optInt
import com.belrelia.sdk.api.optJsonObject
import com.belrelia.sdk.api.optString
import com.belrelia.sdk.shared.models.AXSListingLegalInfo
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a resale listing as the listing endpoints return it. An unknown split format counts as
 * any number of tickets.
 */
class FlashListingDeserializer : JsonDeserializer<AXSOfferListing> {
    /**
     * The id is read from listingId, and from offerListingId when that is absent. A missing
     * splitFormat reads as null, matches no entry's code and so falls to AnyNumber.
     */
    override fun deserialize(root: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AXSOfferListing {
        // Gson's asJsonObject throws when the root is not a JSON object, for example an array, so
        // only object answers can be read.
        val listing = root.asJsonObject
        return AXSOfferListing(
            id = listing.optString("listingId") ?: listing.optString("offerListingId"),
            pricePerTicket = listing.optDouble("pricePerTicket"),
            quantity = listing.optInt("quantity"),
            splitFormat = AXSOfferListing.SplitFormat.entries
                .firstOrNull { it.code == listing.optInt("splitFormat") }
                ?: AXSOfferListing.SplitFormat.AnyNumber,
            payoutDestinationId = listing.optString("payoutDestinationId"),
            legalInfo = listing.optJsonObject("legalInfo")?.let {
                // Built only when a legalInfo object is present. A missing companyName becomes an
                // empty string, and a missing affiliationType is parsed as 0.
                AXSListingLegalInfo(
                    companyName = it.optString("companyName").orEmpty(),
                    companyRegistrationNumber = it.optString("companyRegistrationNumber"),
                    taxVerificationNumber = it.optString("taxVerificationNumber"),
                    affiliationType = AXSListingLegalInfo.AffiliationType.parse(it.optInt("affiliationType") ?: 0),
                )
            },
        )
    }
}
