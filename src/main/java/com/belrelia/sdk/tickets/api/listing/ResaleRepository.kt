package com.belrelia.sdk.tickets.api.listing

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.api.BaseRepository
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import org.koin.core.annotation.Factory

/**
 * Sends the listing requests and hands back their answers as results.
 */
@Factory
internal class ResaleRepository(
    private val api: ResaleApi,
) : BaseRepository() {

    suspend fun getSellerFeesRequest(ticketsIds: List<String>, pricePerTicket: Float, region: AXSRegionData) =
        call(identity()) { api.getSellerFees(ticketsIds, pricePerTicket, region) }

    suspend fun createListingRequest(listing: AXSOfferListing, order: AXSOrder, ticketsIds: List<String>) =
        call(identity()) { api.listTicketsForSale(listing, ticketsIds, order) }

    /** The listing keeps the tickets it was made for: those of the order that carry it. */
    suspend fun updateListingRequest(order: AXSOrder, listing: AXSOfferListing) =
        call(identity()) {
            api.updateListing(listing, order.tickets.filter { it.listing?.id == listing.id }.map { it.id }, order)
        }

    suspend fun retractListingRequest(listingId: String, order: AXSOrder) =
        call(identity()) { api.retractListing(listingId, order) }

    private fun <T> identity() = ApiResponseMapper<T, T> { it }
}
