/*
 * Runs a multi-step resale flow: the seller picks an order and its tickets, sets price and listing
 * options, chooses a payout method, reviews, and lists the tickets. Private MutableStateFlows hold
 * the user's input. createInitialState combines them with manager flows into the State flows the
 * UI reads, and a per-step validation flow decides whether the shown step is complete.
 * handleEventAsync changes those flows and starts step navigation, digital conversion, fee loading
 * and listing creation, each through asyncLoader with a loading flag. Effects report the outcome.
 * The init block wires message-queue results, automatic order selection, personalization defaults
 * and redirects away from orders that cannot be sold.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.auth.api.AxsOtpRequiredException
import com.belrelia.sdk.auth.managers.FlashAccountsManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizedViewModel
import com.belrelia.sdk.auth.ui.mfa.otp.entry.OtpContract
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.ConsecutiveTicketsManager
import com.belrelia.sdk.payments.managers.Form1099Manager
import com.belrelia.sdk.payments.managers.Form1099UrlsProvider
import com.belrelia.sdk.payments.managers.HyperwalletManager
import com.belrelia.sdk.payments.managers.PayoutsManager
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.shared.models.AXSListingLegalInfo
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.analytics.PaymentAnalytics
import com.belrelia.sdk.tickets.analytics.SellAnalytics
import com.belrelia.sdk.tickets.api.listing.AXSSellerFees
import com.belrelia.sdk.tickets.managers.ConversionManager
import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.tickets.managers.OrderDetailsManager
import com.belrelia.sdk.tickets.managers.OrderState
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import com.belrelia.sdk.tickets.managers.SellDetailsManager
import com.belrelia.sdk.tickets.managers.SellState
import com.belrelia.sdk.tickets.managers.TicketConversionDelayedException
import com.belrelia.sdk.tickets.models.AXSOrderHistory
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.Effect
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.Event
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.Mode
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.OrderData
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.PayoutData
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.PersonalizationData
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.State
import com.belrelia.sdk.tickets.ui.shared.flows.AxsOrderInfo
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.combineLoading
import com.belrelia.sdk.ui.utils.input.InputOnFlyValidationFlow
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidators

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

/**
 * orderId comes from Koin's injected parameters. When it is null, the seller chooses among all
 * sellable orders. When it is set, the flow is limited to that order and redirects elsewhere if
 * the order cannot be sold.
 */
@Suppress("TooManyFunctions", "LargeClass")
@KoinViewModel
internal class SellTicketsViewModel(
    @InjectedParam private val orderId: String?,
    private val ordersManager: OrdersManager,
    private val form1099Manager: Form1099Manager,
    private val form1099UrlsProvider: Form1099UrlsProvider,
    private val consecutiveTicketsManager: ConsecutiveTicketsManager,
    private val conversionManager: ConversionManager,
    private val payoutsManager: PayoutsManager,
    private val hyperwalletManager: HyperwalletManager,
    private val flashAccountsManager: FlashAccountsManager,
    private val sellDetailsManager: SellDetailsManager,
    private val orderDetailsManager: OrderDetailsManager,
    profileManager: ProfileManager,
    private val regionsManager: RegionsManager,
    private val resaleManager: ResaleManager,
    private val analytics: SellAnalytics,
    private val paymentAnalytics: PaymentAnalytics,
    private val asyncLoader: AsyncLoader,
    messageQueue: MessageQueue,
) : AxsAuthorizedViewModel<State, Event, Effect>(profileManager) {
    /**
     * Every State field is a flow, so the UI observes derived values and never needs to copy them
     * by hand. The mode is stored as an index into state.modes, which sets the order of the steps.
     */
    override fun createInitialState(): State {
        val orderData =
            combine(
                availableOrders.filterNotNull(),
                selectedOrder,
                selectedTicketsIds,
                convertedTicketsIds,
                ::getOrdersData,
            )
        val mode = currentModeIndex.map { state.modes[it] }
        // validation of the step that is currently shown
        val currentValidation =
            mode.map {
                // Only the shown step's validator feeds validationErrors and currentStepReady. For
                // example, on PayoutInfo only a missing payout method counts, and an unset price
                // from the earlier step does not block it.
                when (it) {
                    Mode.SelectSeats -> validationTickets
                    Mode.PersonalizeListing -> validationPersonalize
                    Mode.PayoutInfo -> validationPayout
                    Mode.ReviewListing -> validationReview
                }
            }

        return State(
            mode = mode,
            orderData = orderData,
            personalizationData = personalizationInput,
            payoutData =
                combine(
                    flashUser.filterNotNull().flatMapLatest {
                        // flatMapLatest switches to the new user's payout methods whenever the
                        // flash user changes, dropping the previous subscription.
                        payoutsManager.getPayoutMethods(it)
                    },
                    payoutMethodsLoading,
                    selectedPayoutMethod,
                    orderData.map { it.selectedOrder?.region }.filterNotNull(),
                ) { methods, isLoading, selectedMethod, region ->
                    PayoutData(
                        payoutMethods = methods,
                        isLoading = isLoading,
                        selected = selectedMethod,
                        autoPayout = !payoutsManager.isManualTransferBalanceAvailable(region),
                        form1099Url =
                            region
                                .takeIf { form1099Manager.is1099FormApplicableForRegion(it) }
                                ?.let { form1099UrlsProvider.explanationUrl },
                    )
                },
            validationErrors = currentValidation.map { it.validationErrors }.flatMapLatest { it },
            currentStepReady = currentValidation.map { it.isValid() }.flatMapLatest { it },
            termsAccepted = termsAccepted,
            sellerFees = fees,
            feesLoading = feesLoading,
            isLoading = isLoading,
            isModal = mode.combine(ticketsConverted) { currentMode, converted -> converted && currentMode != Mode.SelectSeats },
            hyperwalletTermsUrl = hyperwalletManager.termsUrl,
            hyperwalletPolicyUrl = hyperwalletManager.privacyPolicyUrl,
        )
    }

    /**
     * Set when the one-time code check passes, then sent with every later createListing call.
     */
    private var otpCookie: String? = null

    // @formatter:off
    private val selectedTicketsIds = MutableStateFlow<List<String>>(emptyList())
    /**
     * Stays null until a conversion succeeds; after that it holds the ids of the converted
     * tickets.
     */
    private val convertedTicketsIds = MutableStateFlow<List<String>?>(null)
    /**
     * Converted ids take precedence over the user's selection. For example, selected [a, b] and
     * converted [c, d] make listing, fees and ticket validation use [c, d].
     */
    private val targetTicketsIds =
        combine(
            selectedTicketsIds,
            convertedTicketsIds,
        ) { selected, converted -> converted ?: selected }
    private val payoutMethodsLoading = MutableStateFlow(false)
    private val currentModeIndex = MutableStateFlow(0)
    private val personalizationInput = MutableStateFlow(PersonalizationData())
    private val termsAccepted = MutableStateFlow(false)
    private val conversionInProgress = MutableStateFlow(false)
    private val ticketsConverted = convertedTicketsIds.map { it != null }
    private val selectedOrder = MutableStateFlow<AxsOrderInfo?>(null)
    /**
     * Maps the selected ids onto the selected order's available tickets, so ids not found there
     * are dropped. It emits nothing until an order is selected.
     */
    private val selectedTickets =
        selectedOrder.filterNotNull().combine(selectedTicketsIds) { orderInfo, ids ->
            orderInfo.availableTickets.filter { it.id in ids }
        }
    private val selectedPayoutMethod = MutableStateFlow<AXSPayoutMethod?>(null)
    private val listingInProgress = MutableStateFlow(false)
    private val fees = MutableStateFlow<AXSSellerFees?>(null)
    private val feesLoading = MutableStateFlow(false)
    /**
     * Merges the conversion and listing flags through combineLoading into the single isLoading
     * value in State.
     */
    private val isLoading = combineLoading(conversionInProgress, listingInProgress)
    /**
     * Resolves the flash account for the selected order's member and region, passing on only
     * non-null users.
     */
    private val flashUser =
        selectedOrder
            .filterNotNull()
            .map { it.order }
            .flatMapConcat { flashAccountsManager.getFlashUserFlow(it.memberId, it.region) }
            .filterNotNull()

    /**
     * Looked up once from orderId. reloadEventInfo replaces it with the order that holds the
     * converted tickets.
     */
    private val preselectedOrder = MutableStateFlow(orderId?.let { ordersManager.getOrderById(it) })
    /**
     * A preselected order found by id gives a one-item list, and no orderId gives every sellable
     * order. An orderId whose lookup fails gives null: createInitialState filters that out, and
     * the orderId listener in init reacts to it.
     */
    private val availableOrders =
        combine(
            preselectedOrder,
            resaleManager.getSellableOrders(),
        ) { preselected, sellableOrders ->
            when {
                preselected != null -> listOf(preselected)
                orderId == null -> sellableOrders
                else -> null
            }
        }

    /**
     * The seat step is valid once at least one target ticket id exists, whether selected or
     * converted.
     */
    val validationTickets =
        InputOnFlyValidationFlow<SellValidationError> {
            register(targetTicketsIds) {
                require { InputRequirements.check { it.isNotEmpty() } }
            }
        }

    /**
     * The personalization step needs an expiration, a split format, a valid price, and business
     * details when they apply.
     */
    val validationPersonalize =
        InputOnFlyValidationFlow<SellValidationError> {
            register(personalizationInput.map { it.expiration }) {
                require { InputRequirements.notNull() }
            }
            register(personalizationInput.map { it.splitFormat }) {
                require { InputRequirements.notNull() }
            }
            // Pairs the entered price with the selected tickets' range. With min 10 and max 200, a
            // price of 5 gives BelowMinimumPrice and 250 gives ExceedsMaximumPrice. A missing
            // bound skips its check, and a null price fails the require.
            register(
                personalizationInput.combine(state.orderData) { input, data ->
                    input.pricePerTicket to data.ticketPrice
                },
            ) {
                require { InputRequirements.check { it.first != null } }
                validateBy(SellValidationError.BelowMinimumPrice) {
                    InputRequirements.check {
                        val price = it.first
                        val minPrice = it.second?.minPrice
                        minPrice == null || price == null || price >= minPrice
                    }
                }
                validateBy(SellValidationError.ExceedsMaximumPrice) {
                    InputRequirements.check {
                        val price = it.first
                        val maxPrice = it.second?.maxPrice
                        maxPrice == null || price == null || price <= maxPrice
                    }
                }
                // Independent of the order's range, the price must be above zero and below
                // MAX_PRICE.
                validateBy(SellValidationError.InvalidPriceAmount) {
                    InputRequirements.check {
                        val price = it.first
                        price != null && price > 0.0 && price < MAX_PRICE
                    }
                }
            }
            // Business details are checked only when the order requires them and isBusiness is not
            // false, so a null isBusiness still needs them. In that case the company name must not
            // be blank and the affiliation must not be None.
            register(personalizationInput) {
                require {
                    InputRequirements.check {
                        it.businessLegalInfoRequired.not() || it.isBusiness == false ||
                            (
                                it.businessLegalInfo.companyName.isNotBlank() &&
                                    it.businessLegalInfo.affiliationType != AXSListingLegalInfo.AffiliationType.None
                            )
                    }
                }
            }
        }

    val validationPayout =
        InputOnFlyValidationFlow<SellValidationError> {
            register(selectedPayoutMethod) {
                require { InputValidators.notNull() }
            }
        }

    /**
     * The terms box must be ticked unless the order's region is in TERMS_SUPPRESSED_REGIONS.
     */
    val validationReview =
        InputOnFlyValidationFlow<SellValidationError> {
            register(
                termsAccepted.combine(selectedOrder.filterNotNull()) { accepted, orderInfo ->
                    accepted to orderInfo.order.region
                },
            ) {
                require {
                    InputValidators.check { (accepted, region) -> accepted || region in TERMS_SUPPRESSED_REGIONS }
                }
            }
        }

    @Suppress("MagicNumber")
    companion object {
        /**
         * Regions listed here make getOrdersData report taxesSupported as false.
         */
        private val TAXES_SUPPRESSED_REGIONS = listOf(AXSRegionData.UK, AXSRegionData.JP)
        private val TERMS_SUPPRESSED_REGIONS = listOf(AXSRegionData.JP)
        private const val MAX_PRICE = 1000000
    }

    init {
        // At start, the profile must have linked flash users; if it has none, the profile is
        // reloaded. If that load fails, NoFlashAccountError is shown.
        asyncLoader
            .load(viewModelScope, data = {
                fetchFlashUsersIfEmpty().execute()
            }, onLoadingFinished = {
                if (it.isFailure) {
                    setEffect { Effect.NoFlashAccountError }
                }
            })

        listenAll(messageQueue) { it.run {
            when (this) {
                // payment
                is AddPayoutMethodContract.Message.PayoutAccountAdded -> {
                    // A newly added payout account becomes the selection at once, so the user does
                    // not need to pick it again.
                    selectedPayoutMethod.value = account

                    // Suspends until an order is selected so the analytics call can include its
                    // event.
                    val event = selectedOrder.filterNotNull().map { it.order.event }.first()
                    paymentAnalytics.payoutMethodAddedFromListing(
                        selectedFlashUser = flashUser,
                        payoutMethod = account,
                        event = event,
                    )
                }

                is AddPayoutMethodContract.Message.HyperwalletAccountCreated -> {
                    paymentAnalytics.hyperwalletAccountCreatedFromListing(
                        selectedFlashUser = flashUser,
                    )
                }

                is OtpContract.Message.OtpPassed -> {
                    // The cookie is stored before the retry so that createListing receives it.
                    otpCookie = cookie
                    listTicketsForSale()
                }

                else -> Unit
            }
        } }

        // Selects the order automatically when exactly one is available. distinctUntilChangedBy on
        // the order id stops a recomputed orderData for the same order from selecting it again,
        // which would reset the personalization input through the next listener.
        listen(
            state.orderData
                .map { it.availableOrders.singleOrNull() }
                .distinctUntilChangedBy { it?.order?.uniqueOrderId }
                .filterNotNull(),
        ) {
            selectedOrder.value = it
        }

        // Each newly selected order resets the personalization input to defaults, dropping any
        // earlier price and options. Only the order's business-info requirement carries over.
        listen(selectedOrder.filterNotNull()) {
            setPersonalizeInputData {
                PersonalizationData(businessLegalInfoRequired = resaleManager.isBusinessLegalInfoRequired(it.order))
            }
        }

        // Preselects the first expiration option, or null when the order offers none.
        listen(state.orderData.map { it.availableExpirationOptions }) {
            setPersonalizeInputData { copy(expiration = it.firstOrNull()) }
        }

        // Contiguous-listing events must sell all tickets together; other events allow any number.
        listen(state.orderData.map { it.sellTogether }) {
            setPersonalizeInputData {
                copy(splitFormat = if (it) AXSOfferListing.SplitFormat.AllTogether else AXSOfferListing.SplitFormat.AnyNumber)
            }
        }

        // This check runs only for a preselected order. It waits until orders have finished
        // loading and a profile exists. A missing order goes to tickets. An order whose sell state
        // is not Available goes to the order screen if the order itself is Available, and to
        // tickets otherwise. A sellable order triggers nothing.
        orderId?.let {
            listen(
                combine(
                    ordersManager.loadingState.filterNot { state -> state == LoadingState.Loading },
                    profileManager.profileFlow.filterNotNull(),
                    availableOrders,
                ) { _, _, orders -> orders }
                    .map { orders -> orders?.firstOrNull() },
            ) {
                when {
                    it == null -> setEffect { Effect.GoToTickets(orderId) }
                    sellDetailsManager.getSellState(it) != SellState.Available -> {
                        when (orderDetailsManager.getOrderState(it)) {
                            OrderState.Available -> setEffect { Effect.GoToOrder(orderId) }
                            else -> setEffect { Effect.GoToTickets(orderId) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the order-related State from the sellable orders, the selected order, the selected
     * ids and the converted ids. Orders without sellable tickets are left out of the list, and
     * each order's tickets are sorted.
     */
    private fun getOrdersData(
        sellableOrders: List<AXSOrder>,
        selectedOrder: AxsOrderInfo?,
        selectedTicketIds: List<String>,
        convertedTickets: List<String>?,
    ): OrderData {
        val mappedSellableOrders =
            sellableOrders
                .map {
                    AxsOrderInfo(
                        order = it,
                        availableTickets = resaleManager.getSellableTickets(it).sorted(),
                    )
                }.filter { it.availableTickets.isNotEmpty() }

        val selectedOrderData = selectedOrder?.order

        // The end of resale is the expiration one hour after event start. It falls back to
        // AXSTime() when there is no selected order or start date.
        val nextDay =
            selectedOrderData
                ?.event
                ?.startDate
                ?.let {
                    resaleManager.getExpirationDate(AXSOfferListing.ExpirationFormat.OneHourAfterEventStart, it)
                }?.expirationDate ?: AXSTime()

        val selectedTickets =
            selectedOrder
                ?.availableTickets
                ?.filter { ticket -> selectedTicketIds.any { it == ticket.id } }
                .orEmpty()

        // Each price field comes separately from the first selected ticket that has it. For
        // example, tickets with min [null, 20] and max [150, 200] give minPrice 20 and maxPrice
        // 150.
        val selectedTicketsPrice =
            TicketPrice(
                itemPrice = selectedTickets.firstNotNullOfOrNull { it.itemPrice },
                minPrice = selectedTickets.firstNotNullOfOrNull { it.minPrice },
                maxPrice = selectedTickets.firstNotNullOfOrNull { it.maxPrice },
            )

        return OrderData(
            availableOrders = mappedSellableOrders,
            selectedOrder = selectedOrderData,
            selectedTickets = selectedTickets,
            sellTogether = selectedOrderData?.event?.listingContiguous ?: false,
            availableExpirationOptions =
                listOfNotNull(
                    selectedOrderData?.event?.startDate?.let {
                        resaleManager.getExpirationDate(AXSOfferListing.ExpirationFormat.OneHourAfterEventStart, it)
                    },
                ),
            endOfResale = nextDay,
            ticketPrice = selectedTicketsPrice,
            ticketsConverted = convertedTickets != null,
            regionData =
                selectedOrderData
                    ?.region
                    ?.let { regionsManager.getSupportedLocales(it) },
            taxesSupported = selectedOrderData?.region !in TAXES_SUPPRESSED_REGIONS,
        )
    }

    override suspend fun handleEventAsync(event: Event) {
        // The base class handles the event first; the step-specific handling follows.
        super.handleEventAsync(event)
        when (event) {
            Event.NextMode -> {
                openNextMode()
            }

            Event.PreviousMode -> {
                openPreviousMode()
            }

            is Event.GoToMode -> {
                openMode(event.mode)
            }

            is Event.SelectOrder -> {
                // Choosing the order that is already selected clears the selection. Either way,
                // the ticket selection is emptied because its ids belong to the previous order.
                selectedOrder.value = event.order.takeIf { it != selectedOrder.value } // toggle order
                selectedTicketsIds.value = emptyList()
            }

            is Event.ChangeTicketSelection -> {
                changeTicketSelection(event.ticket, event.isSelected)
            }

            is Event.ChangePricePerTicket -> {
                setPersonalizeInputData { copy(pricePerTicket = event.price) }
            }

            is Event.ChangeSplitFormat -> {
                setPersonalizeInputData { copy(splitFormat = event.splitFormat) }
            }

            is Event.ChangeExpiration -> {
                setPersonalizeInputData { copy(expiration = event.expiration) }
            }

            is Event.ChangePayoutMethod -> {
                selectedPayoutMethod.value = event.method
            }

            is Event.ChangeTermsAgreement -> {
                termsAccepted.value = event.accepted
            }

            Event.ConvertTicketsToDigital -> {
                convertTicketsToDigital()
            }

            Event.ListTickets -> {
                listTicketsForSale()
            }

            Event.RetryLoadingFees -> {
                loadSellerFees()
            }

            is Event.ChangeBusinessState -> {
                setPersonalizeInputData { copy(isBusiness = event.isApplicable) }
            }

            is Event.ChangeBusinessLegalInfo -> {
                setPersonalizeInputData { copy(businessLegalInfo = event.info) }
            }
        }
    }

    private fun openMode(mode: Mode) {
        // Navigation is by position in state.modes, so currentModeIndex and the mode flow derived
        // from it follow the order of that list.
        currentModeIndex.value = state.modes.indexOf(mode)
    }

    /**
     * Advancing from SelectSeats is blocked while the chosen tickets still need conversion; it
     * emits TicketsConversionRequired instead. The step being entered then triggers its data load.
     */
    private suspend fun openNextMode() {
        val currentModeIndex = currentModeIndex.value
        val nextMode = state.modes.getOrNull(currentModeIndex + 1)
        val currentMode = state.modes[currentModeIndex]
        val order = state.orderData.first().selectedOrder!!
        val selectedTickets = selectedTickets.first()

        val convertedTickets = ticketsConverted.first()
        // Conversion is needed only when conversionManager requires it and no conversion has
        // succeeded yet.
        val requiresConversion = conversionManager.isConversionRequired(order, selectedTickets) && !convertedTickets
        when {
            currentMode == Mode.SelectSeats && requiresConversion -> {
                setEffect { Effect.TicketsConversionRequired }
            }

            nextMode != null -> {
                openMode(nextMode)
            }
        }

        // Entering the review step fetches seller fees, and entering the payout step reloads
        // payout methods.
        when (nextMode) {
            Mode.ReviewListing -> {
                loadSellerFees()
            }

            Mode.PayoutInfo -> {
                reloadPayoutMethods()
            }

            else -> Unit
        }
    }

    /**
     * Going back from the first step leaves the flow. Going back to SelectSeats after a conversion
     * does not reopen the seat step. It reloads orders without cache and emits GoBackConversion,
     * because the original selection was replaced by converted tickets.
     */
    private suspend fun openPreviousMode() {
        val currentModeIndex = currentModeIndex.value
        val convertedTickets = ticketsConverted.first()
        when (val previousMode = state.modes.getOrNull(currentModeIndex - 1)) {
            null -> setEffect { Effect.GoBack }

            Mode.SelectSeats -> {
                if (!convertedTickets) {
                    openMode(previousMode)
                } else {
                    ordersManager.reload(ignoreCache = true).execute()

                    setEffect { Effect.GoBackConversion(orderId) }
                }
            }

            else -> {
                openMode(previousMode)
            }
        }
    }

    private suspend fun changeTicketSelection(
        ticket: AXSTicket,
        isSelected: Boolean,
    ) {
        // Reads the selected order's available tickets directly, giving an empty list when no
        // order is selected.
        val allAvailableTickets = selectedOrder.value?.availableTickets.orEmpty()
        val ticketsToChange =
            if (state.orderData
                    .first()
                    .sellTogether
            ) {
                // For events sold together, toggling one ticket toggles the whole group
                // consecutiveTicketsManager returns for it.
                consecutiveTicketsManager.getConsecutiveTickets(allAvailableTickets, ticket)
            } else {
                setOf(ticket)
            }

        val currentlySelectedTickets = selectedTickets.first()

        val targetSelectedTickets =
            if (isSelected) {
                currentlySelectedTickets + ticketsToChange
            } else {
                // Deselecting removes every ticket of that group from the current selection.
                currentlySelectedTickets - ticketsToChange
            }

        selectedTicketsIds.value = targetSelectedTickets.map { it.id }
    }

    /**
     * Applies the block to the current personalization value and stores the result, so each change
     * copies only the fields it touches.
     */
    private fun setPersonalizeInputData(block: PersonalizationData.() -> PersonalizationData) {
        this.personalizationInput.value =
            this.personalizationInput.value
                .block()
    }

    /**
     * Converts the selected tickets and stores the new ids. It then reloads orders to find the
     * order holding them and advances to the next step. A delayed conversion and other failures
     * get different effects.
     */
    private suspend fun convertTicketsToDigital() =
        apiCall {
            val order = this.selectedOrder.value!!.order
            val orderData = state.orderData.first()

            asyncLoader.load(
                scope = viewModelScope,
                flow = conversionInProgress,
                data = {
                    val result = conversionManager.convertTicketsToDigital(orderData.selectedTickets, order).execute()
                    val tickets = result.getOrElse { return@load Result.failure(it) }
                    convertedTicketsIds.value = tickets
                    reloadEventInfo(tickets).also { openNextMode() }
                },
                onLoadingFinished = {
                    it.onFailure { e ->
                        // A delayed conversion gets its own effect carrying the order id.
                        setEffect { if (e is TicketConversionDelayedException) Effect.TicketsConversionDelayed(orderId) else Effect.TicketsConversionFailed }
                    }
                },
            )
        }

    /**
     * Reloads orders ignoring the cache and takes the first order containing any of the given ids.
     * That order becomes both the preselected and the selected order, with the converted ids as
     * the selection. If the reload fails or no order matches, the selection is left as it was, and
     * the result is still returned.
     */
    private suspend fun reloadEventInfo(ticketIds: List<String>): Result<AXSOrderHistory> =
        asyncLoader(conversionInProgress) {
            val result = ordersManager.reload(ignoreCache = true).execute()

            if (result.isSuccess) {
                result.getOrThrow().orders.firstOrNull { order -> order.tickets.any { it.id in ticketIds } }?.let { convertedOrder ->
                    preselectedOrder.value = convertedOrder

                    selectedOrder.value = AxsOrderInfo(convertedOrder, resaleManager.getSellableTickets(convertedOrder).sorted())

                    selectedTicketsIds.value = ticketIds
                }
            }

            result
        }

    /**
     * Suspends until a flash user exists, then reloads that user's payout methods. The payout
     * loading flag is set meanwhile, and a failure shows its message.
     */
    private suspend fun reloadPayoutMethods() {
        val selectedFlashUser = flashUser.first()
        asyncLoader.load(
            scope = viewModelScope,
            flow = payoutMethodsLoading,
            data = { payoutsManager.reloadPayoutMethods(selectedFlashUser).execute() },
            onLoadingFinished = {
                it.onFailure { message -> setEffect { Effect.ShowError(message) } }
            },
        )
    }

    /**
     * Builds the offer from the personalization input and the chosen payout method, then creates
     * the listing with the target ids and any stored one-time-code cookie.
     */
    private suspend fun listTicketsForSale() =
        apiCall {
            val tickets = targetTicketsIds.first()
            val order = selectedOrder.value!!.order
            val personalizationData = personalizationInput.value

            val offer =
                AXSOfferListing(
                    pricePerTicket = personalizationData.pricePerTicket,
                    expiration = personalizationData.expiration,
                    splitFormat = personalizationData.splitFormat,
                    payoutDestinationId = selectedPayoutMethod.value?.id,
                    legalInfo = personalizationData.businessLegalInfo.takeIf { personalizationData.isBusiness == true },
                )

            asyncLoader.load(
                scope = viewModelScope,
                flow = listingInProgress,
                data = {
                    val result = resaleManager.createListing(offer, order, tickets, otpCookie).execute()

                    result.exceptionOrNull()?.let { error ->
                        // A required one-time code opens its entry: listing is retried once it
                        // passes. Other failures show the listing error.
                        setEffect { if (error is AxsOtpRequiredException) Effect.GoToOtp(error.type) else Effect.ListingError(error.message) }
                    }

                    result
                },
                onLoadingFinished = {
                    it.onSuccess {
                        // Analytics receive only the order's tickets that were listed. The result
                        // effect carries orderId, or the order's unique id when the flow started
                        // without one.
                        analytics.ticketsListed(order, order.tickets.filter { ticket -> ticket.id in tickets })
                        setEffect { Effect.TicketsListed(orderId ?: order.uniqueOrderId) }
                    }
                },
            )
        }

    /**
     * Loads fees for the target tickets at the entered price in the order's region.
     */
    private suspend fun loadSellerFees() =
        apiCall {
            val tickets = targetTicketsIds.first()
            val order = selectedOrder.value!!.order

            val price =
                personalizationInput.value.pricePerTicket?.toFloat() ?: run {
                    openMode(Mode.PersonalizeListing)
                    return@apiCall
                }

            asyncLoader.load(
                scope = viewModelScope,
                flow = feesLoading,
                data = {
                    val result = resaleManager.getSellerFees(price, tickets, order.region).execute().getOrElse { return@load Result.failure(it) }

                    fees.value = result

                    Result.success(Unit)
                },
                onLoadingFinished = {
                    it.onFailure { e -> setEffect { Effect.SellerFeesLoadingError(e.message) } }
                },
            )
        }

    /**
     * Dismisses any error on screen before each request, so a new failure replaces the old one.
     */
    private suspend fun apiCall(block: suspend () -> Unit) {
        setEffect { Effect.ErrorDismissed }

        block()
    }

    /**
     * Succeeds immediately when the profile already has linked flash users. Otherwise it reloads
     * the profile and reduces the result to Unit, keeping any failure.
     */
    private fun fetchFlashUsersIfEmpty(): AXSPendingResult<Unit> =
        AXSPendingResult(block = {
            val flashAccounts = profileManager.profile?.linkedFlashUsers

            if (!flashAccounts.isNullOrEmpty()) {
                Result.success(Unit)
            } else {
                profileManager.reloadUserProfile().execute().map { }
            }
        })
}
