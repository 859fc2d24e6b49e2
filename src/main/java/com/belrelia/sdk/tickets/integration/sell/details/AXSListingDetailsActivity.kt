/*
 * Opens the details of one offer listing: getIntent looks up the order that owns the listing and
 * stores both ids as extras. getStartDestination then reloads that order by id and picks the
 * matching listing from its tickets. The listing and its order are given to the ListingDetails
 * destination together.
 */
package com.belrelia.sdk.tickets.integration.sell.details

import android.content.Context
import android.content.Intent

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.tickets.AXSTickets
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.getTickets
import com.belrelia.sdk.ui.base.integration.AXSSdkIntegrationActivity

public class AXSListingDetailsActivity : AXSSdkIntegrationActivity() {

    companion object {
        private const val ORDER_ID = "orderId"
        private const val LISTING_ID = "listingId"

        fun getIntent(context: Context, listing: AXSOfferListing): Intent {
            // A missing listing or order id does not fail here; it is written into the intent as a
            // fallback value.
            val listingId = listing.id ?: ""
            val order = AXSSdk.getTickets().orders.getOrderByListingId(listingId)
            val orderId = order?.uniqueOrderId ?: ""
            return Intent(context, AXSListingDetailsActivity::class.java)
                .putExtra(ORDER_ID, orderId)
                .putExtra(LISTING_ID, listingId)
        }
    }

    override val module: AXSTickets = AXSSdk.getTickets()

    override fun getStartDestination(intent: Intent): AXSTicketsUI.SellUI.ListingDetails {
        // Every lookup in this method uses !! or first, so a missing extra, an unknown order id,
        // or an order without a matching listing throws instead of opening the screen.
        val orderId = intent.getStringExtra(ORDER_ID)!!
        val order = AXSSdk.getTickets().orders.getOrderById(orderId)!!
        // Tickets with no listing are dropped by mapNotNull before matching, and first throws
        // NoSuchElementException if none of the remaining listings has this id.
        val listingId = intent.getStringExtra(LISTING_ID)!!
        // Find the listing among the order's tickets that matches the requested id
        val listing = order.tickets.mapNotNull { it.listing }.first { it.id == listingId }
        return AXSTicketsUI.SellUI.ListingDetails(listing, order)
    }
}
