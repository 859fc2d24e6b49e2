/*
 * Supplies the Gson setup for listing responses, which Koin provides as a JsonParser named Listing
 * with custom deserializers for offer listings and seller fees.
 */
package com.belrelia.sdk.tickets.api.listing

import com.belrelia.sdk.api.BaseApiParser
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * Parser registering the listing-specific deserializers for offer listings and seller fees.
 */
@Factory(binds = [JsonParser::class])
@Named(value = "Listing")
internal class ListingApiParser : BaseApiParser() {
    /**
     * Adds the adapters to the builder passed in and returns that same builder, so earlier
     * configuration on it stays in place.
     */
    override fun setup(builder: GsonBuilder): GsonBuilder {
        return builder
                .registerTypeAdapter(AXSOfferListing::class.java, FlashListingDeserializer())
                .registerTypeAdapter(AXSSellerFees::class.java, SellerFeesDeserializer())
    }
}
