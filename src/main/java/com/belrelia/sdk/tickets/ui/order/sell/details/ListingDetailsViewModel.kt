/*
 * Drives a resale listing details screen for one listing inside one order. State is derived from
 * the order stream, narrowed to the tickets that carry the given listing id, and it also yields
 * the price limits used for validation. Payout methods load once and seller fees reload as the
 * price changes. Editable input is filled from the server listing once payout methods arrive, and
 * a copy is kept as the baseline for detecting unsaved changes. Events edit that input or toggle
 * editing; update and retract go through asyncLoader with isSaving as their loading flag, then
 * post a queued message on success or an error effect on failure.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.payments.managers.PayoutsManager
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.api.listing.AXSSellerFees
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import com.belrelia.sdk.tickets.ui.order.sell.SellValidationError
import com.belrelia.sdk.tickets.ui.order.sell.TicketPrice
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract.Effect
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract.Event
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract.ListingInfo
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract.Message
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract.OrderInfo
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract.State
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.utils.combineLoading
import com.belrelia.sdk.ui.utils.combinePair
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.input.InputOnFlyValidationFlow
import com.belrelia.sdk.ui.utils.input.InputRequirements

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

/**
 * listingId picks which tickets of the order belong to this screen; orderId picks the order stream
 * to observe.
 */
@KoinViewModel
internal class ListingDetailsViewModel(
    @InjectedParam private val listingId: String,
    @InjectedParam private val orderId: String,
    private val ordersManager: OrdersManager,
    private val payoutsManager: PayoutsManager,
    private val resaleManager: ResaleManager,
    private val asyncLoader: AsyncLoader,
    private val messageQueue: MessageQueue,
) : BaseFlowViewModel<ListingDetailsContract.State, ListingDetailsContract.Event, ListingDetailsContract.Effect>() {

    /**
     * Loading flag and last successful seller fees; fees stay null until the first load succeeds,
     * and state exposes only non-null values.
     */
    private val feesLoading = MutableStateFlow(false)
    private val fees = MutableStateFlow<AXSSellerFees?>(null)

    /**
     * Stays empty until a load succeeds, and the seeding listener below ignores the empty list.
     */
    private val payoutMethodsLoading = MutableStateFlow(false)
    private val payoutMethods = MutableStateFlow<List<AXSPayoutMethod>>(emptyList())

    /**
     * isSaving is shared by update and retract. initialInput is the baseline as loaded from the
     * server, while input holds the user's edits. Both start as the same empty ListingInfo, so
     * nothing counts as changed before seeding.
     */
    private val isSaving = MutableStateFlow(false)
    private val isEditing = MutableStateFlow(false)
    private val initialInput = MutableStateFlow(ListingInfo())
    private val input = MutableStateFlow(ListingInfo())

    /**
     * Null prices are filtered out, so no fee request is made until a price exists. Tickets
     * without a seatId are left out of the id list. A price of 25 is sent as 25.0f.
     */
    init {
        // Reload seller fees whenever the order or the entered price changes
        listen(
            state.orderInfo.combine(
                input
                    .map { it.pricePerTicket }
                    .filterNotNull(),
            ) { info, price ->
                Triple(info.order.region, info.tickets.mapNotNull { it.seatId }, price.toFloat())
            }
        ) { (region, ticketIds, price) -> loadFees(region, ticketIds, price) }

        // take(1) means payout methods are requested only for the first order emission; a missing
        // memberId is sent as 0L.
        listen(
            state.orderInfo.take(1)
        ) { info ->
            loadPayoutMethods(info.order.memberId ?: 0L, info.order.region)
        }

        // Waits for a non-empty method list and a ticket that has a listing, and re-runs whenever
        // either emits again. The selected method is the one whose id matches the listing's
        // payoutDestinationId, or null if none does.
        listen(
            payoutMethods.filter { it.isNotEmpty() }.combinePair(
                state.orderInfo.map { info -> info.tickets.firstNotNullOfOrNull { it.listing } }.filterNotNull(),
            )
        ) { (methods, listing) ->
            val selectedPayoutMethod = methods.firstOrNull { it.id == listing.payoutDestinationId }
            // Each run replaces input with the server values, discarding any edits made before it.
            input.value = ListingInfo(
                listing.pricePerTicket,
                listing.expiration,
                listing.splitFormat,
                listing.legalInfo,
                selectedPayoutMethod
            )
            // Copying the just-seeded value makes initial and current equal, so the save button
            // starts out unavailable.
            initialInput.value = input.value
        }
    }

    /**
     * Builds validation over input and the order; errors are typed as SellValidationError.
     */
    private fun createValidation(
        orderInfo: Flow<OrderInfo>
    ) = InputOnFlyValidationFlow<SellValidationError> {
        // Price and expiration must both be set for the form to be valid.
        register(input.map { it.pricePerTicket }) { require { InputRequirements.notNull() } }

        register(input.map { it.expiration }) { require { InputRequirements.notNull() } }

        // The price range checks run only when a price is present; a null bound always passes.
        register(input.combinePair(orderInfo)) {
            require { InputRequirements.check { (info, _) -> info.pricePerTicket != null } }
            validateBy(SellValidationError.BelowMinimumPrice) {
                // Example: with minPrice 10, a price of 9 fails with BelowMinimumPrice, while 10
                // passes.
                InputRequirements.check { (info, order) ->
                    val ticketPrice = order.ticketPrice
                    val minPrice = ticketPrice?.minPrice
                    minPrice == null || (info.pricePerTicket != null && info.pricePerTicket >= minPrice)
                }
            }
            validateBy(SellValidationError.ExceedsMaximumPrice) {
                // The upper bound is inclusive: with maxPrice 50, a price of 50 passes and 51
                // fails with ExceedsMaximumPrice.
                InputRequirements.check { (info, order) ->
                    val ticketPrice = order.ticketPrice
                    val maxPrice = ticketPrice?.maxPrice
                    maxPrice == null || (info.pricePerTicket != null && info.pricePerTicket <= maxPrice)
                }
            }
        }
    }

    /**
     * Null order emissions are dropped, so orderInfo emits only once the order is available.
     */
    override fun createInitialState(): State {
        val orders = ordersManager.getOrderFlowById(orderId)
            .filterNotNull()
        // Tickets are kept only when their listing id equals listingId, so tickets without a
        // listing are excluded.
        val orderInfo = combine(
            orders,
            orders.map { order -> order.tickets.filter { it.listing?.id == listingId } },
        ) { order, tickets ->
            val listedTicket = tickets.firstOrNull { it.listing != null }
            // Only one expiration option is offered, and endOfResale is computed with that same
            // format. Min and max prices come from the first ticket in the list that has each one.
            OrderInfo(
                availableExpirationOptions = listOf(AXSOfferListing.ExpirationFormat.OneHourAfterEventStart)
                    .map { resaleManager.getExpirationDate(it, order.event.startDate) },
                sellTogether = order.event.listingContiguous,
                isSold = listedTicket?.let { resaleManager.isTicketSold(it) } ?: false,
                order = order,
                tickets = tickets,
                ticketPrice = TicketPrice(
                    price = listedTicket?.listing?.pricePerTicket,
                    minPrice = tickets.firstNotNullOfOrNull { it.minPrice },
                    maxPrice = tickets.firstNotNullOfOrNull { it.maxPrice },
                ),
                endOfResale = resaleManager.getExpirationDate(
                    AXSOfferListing.ExpirationFormat.OneHourAfterEventStart,
                    order.event.startDate,
                ).expirationDate,
            )
        }

        val validation = createValidation(orderInfo)

        // The screen shows loading while either fees or payout methods are loading.
        return State(
            isLoading = combineLoading(feesLoading, payoutMethodsLoading),
            orderInfo = orderInfo,
            listingInfo = input,
            availablePayoutMethods = payoutMethods,
            fees = fees.filterNotNull(),
            isSaving = isSaving,
            isEditing = isEditing,
            hasUnsavedChanged = combine(
                initialInput,
                input,
                validation.isValid(),
            ) { initial, current, isValid ->
                when {
                    // Changed needs both a difference and valid input. Equal values give
                    // NotAvailable, and a difference with invalid input gives Error. The final map
                    // turns both NotAvailable and Error into false.
                    initial != current && isValid -> ListingDetailsButtonState.Changed
                    initial == current -> ListingDetailsButtonState.NotAvailable
                    else -> return@combine ListingDetailsButtonState.Error
                }
            }.map { it == ListingDetailsButtonState.Changed },
            validationErrors = validation.validationErrors
        )
    }

    /**
     * The base handling runs before this screen's own dispatch.
     */
    override suspend fun handleEventAsync(event: Event) {
        super.handleEventAsync(event)
        when (event) {
            is Event.ChangeExpiration -> changeInput { it.copy(expiration = event.expiration) }
            Event.CancelEditing -> isEditing.value = false
            Event.UpdateListing -> updateListing()
            is Event.ChangePrice -> changeInput { it.copy(pricePerTicket = event.price) }
            is Event.ChangeSplitFormat -> changeInput { it.copy(splitFormat = event.split) }
            is Event.ChangePayoutMethod -> changeInput { it.copy(payout = event.method) }
            Event.Edit -> isEditing.value = true
            Event.DeleteListing -> retractListing()
        }
    }

    /**
     * Read-modify-write on input; each change also feeds fee reloads and unsaved-change detection.
     */
    private fun changeInput(block: (ListingInfo) -> ListingInfo) {
        input.value = block(input.value)
    }

    /**
     * On success the list replaces payoutMethods, which can trigger input seeding. On failure a
     * ShowError effect carries the exception.
     */
    private fun loadPayoutMethods(memberId: Long, region: AXSRegionData) {
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                payoutsManager.reloadPayoutMethods(
                    region = region,
                    memberId = memberId,
                ).execute()
            },
            flow = payoutMethodsLoading
        ) { result ->
            result.getOrNull()?.run {
                payoutMethods.value = this
            }
            result.exceptionOrNull()?.let { error ->
                setEffect { Effect.ShowError(error) }
            }
        }
    }

    /**
     * Failure emits ListingDetailsFetchingError and keeps the previously loaded fees.
     */
    private fun loadFees(
        region: AXSRegionData,
        ticketIds: List<String>,
        pricePerTicket: Float
    ) {
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                resaleManager
                    .getSellerFees(
                        pricePerTicket = pricePerTicket,
                        ticketsIds = ticketIds,
                        region = region
                    )
                    .execute()
            },
            flow = feesLoading
        ) { result ->
            result.getOrNull()?.run {
                fees.value = this
            }
            if (result.exceptionOrNull() != null) {
                setEffect { Effect.ListingDetailsFetchingError }
            }
        }
    }

    /**
     * Suspends until orderInfo first emits so that the request has the current order.
     */
    private suspend fun retractListing() {
        val order = state.orderInfo.map { it.order }.first()
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                resaleManager.retractListing(
                    listingId = listingId,
                    order = order
                ).execute()
            },
            flow = isSaving
        ) { result ->
            if (result.isSuccess) {
                // Success is reported through the shared message queue rather than as an effect of
                // this screen.
                messageQueue.send(Message.ListingRetracted)
            } else {
                setEffect { Effect.ShowError(result.exceptionOrNull()) }
            }
        }
    }

    /**
     * The listing is built from input as it is at the moment of the event; later edits do not
     * affect this request.
     */
    private suspend fun updateListing() {
        val order = state.orderInfo.map { it.order }.first()
        val value = input.value
        // The payout method is sent only as its id, or null when none is selected.
        val listing = AXSOfferListing(
            id = listingId,
            pricePerTicket = value.pricePerTicket,
            expiration = value.expiration,
            splitFormat = value.splitFormat,
            payoutDestinationId = value.payout?.id
        )
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                resaleManager.updateListing(
                    listing = listing,
                    order = order
                ).execute()
            },
            flow = isSaving
        ) { result ->
            if (result.isSuccess) {
                // Failure sends ShowError with the exception, the same handling used for retract.
                messageQueue.send(Message.ListingUpdated)
            } else {
                setEffect { Effect.ShowError(result.exceptionOrNull()) }
            }
        }
    }
}
