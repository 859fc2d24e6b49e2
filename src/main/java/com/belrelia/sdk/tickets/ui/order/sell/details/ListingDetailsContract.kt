/*
 * Declares the data a ticket resale listing-details screen exchanges, grouped in one object. State
 * exposes every value as a Flow. OrderInfo and ListingInfo are the plain values that two of those
 * flows carry. Events carry user edits and actions, Effects carry navigation and error signals,
 * and Messages name the outcomes of retracting or updating a listing.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.shared.models.AXSListingLegalInfo
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.api.listing.AXSSellerFees
import com.belrelia.sdk.tickets.ui.order.sell.SellValidationError
import com.belrelia.sdk.tickets.ui.order.sell.TicketPrice
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal object ListingDetailsContract {

    /**
     * Only orderInfo and listingInfo lack defaults. Each other default is built with flowOf, which
     * emits its values once and then completes. fees defaults to flowOf() with no values, so a
     * collector gets no fees until a different flow is passed in.
     */
    data class State(
        val isLoading: Flow<Boolean> = flowOf(false),
        val isPayoutLoading: Flow<Boolean> = flowOf(false),
        val isSaving: Flow<Boolean> = flowOf(false),
        val orderInfo: Flow<OrderInfo>,
        val listingInfo: Flow<ListingInfo>,
        val availablePayoutMethods: Flow<List<AXSPayoutMethod>> = flowOf(emptyList()),
        val fees: Flow<AXSSellerFees> = flowOf(),

        val isEditing: Flow<Boolean> = flowOf(false),
        val hasUnsavedChanged: Flow<Boolean> = flowOf(false),
        val validationErrors: Flow<List<SellValidationError>> = flowOf(emptyList()),
    ) : UIState

    /**
     * order is the only required value here; an OrderInfo built from it alone has no expiration
     * options or tickets and a null ticketPrice.
     */
    data class OrderInfo(
        val availableExpirationOptions: List<AXSOfferListing.Expiration> = emptyList(),
        val sellTogether: Boolean = false,
        val isSold: Boolean = false,
        val order: AXSOrder,
        val tickets: List<AXSTicket> = emptyList(),
        val ticketPrice: TicketPrice? = null,
        val endOfResale: AXSTime = AXSTime(),
    )

    /**
     * By default the price is null, the split is AnyNumber and the expiration is
     * OneHourAfterEventStart with a default-constructed AXSTime.
     */
    data class ListingInfo(
        val pricePerTicket: Double? = null,
        val expiration: AXSOfferListing.Expiration? = AXSOfferListing.Expiration(
            AXSOfferListing.ExpirationFormat.OneHourAfterEventStart,
            AXSTime(),
        ),
        val splitFormat: AXSOfferListing.SplitFormat = AXSOfferListing.SplitFormat.AnyNumber,
        val businessInfo: AXSListingLegalInfo? = null,
        val payout: AXSPayoutMethod? = null,
    )

    enum class Message : UIMessage {
        ListingRetracted,
        ListingUpdated
    }

    sealed class Effect : UIEffect {
        data object GoBack : Effect()

        /**
         * The cause is nullable, so this effect can be sent without a Throwable.
         */
        data class ShowError(val e: Throwable?) : Effect()
        data object ListingDetailsFetchingError : Effect()
    }

    sealed class Event : UIEvent {

        /**
         * Price is nullable, which matches ListingInfo.pricePerTicket.
         */
        data class ChangePrice(
            val price: Double?
        ) : Event()

        data class ChangeExpiration(
            val expiration: AXSOfferListing.Expiration
        ) : Event()

        data class ChangeSplitFormat(
            val split: AXSOfferListing.SplitFormat
        ) : Event()

        data class ChangePayoutMethod(
            val method: AXSPayoutMethod
        ) : Event()

        /**
         * These four events carry no data; the screen's state supplies everything they act on.
         */
        data object Edit: Event()
        data object CancelEditing: Event()
        data object UpdateListing: Event()
        data object DeleteListing: Event()
    }
}
