/*
 * Supplies the Gson setup for the transfer calls, bound as a JsonParser under the name
 * "Transfers", so it is injected only where that name is asked for.
 */
package com.belrelia.sdk.tickets.api.transfers

import com.belrelia.sdk.api.BaseApiParser
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.utils.CountriesSource
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

/**
 * Parser of the transfer calls: recent transfer contacts are read from the "BuddyList" layout.
 */
@Factory(binds = [JsonParser::class])
@Named(value = "Transfers")
internal class TransfersApiParser(private val countriesSource: CountriesSource) : BaseApiParser() {
    /**
     * Adds one type adapter to the given builder, so RecentTransferredContactListResponse is read
     * by RecentTransfersDeserializer using the injected countries source.
     */
    override fun setup(builder: GsonBuilder): GsonBuilder {
        return builder
            .registerTypeAdapter(RecentTransferredContactListResponse::class.java, RecentTransfersDeserializer(countriesSource))
    }
}
