/*
 * Builds the screen state and one-off effects for a single order's details from flows that the
 * injected managers expose. The raw order flow feeds three chains: the order state, the per-ticket
 * barcodes and seat locators, and the transfer, sell, refund, donate and wallet operation states.
 * These chains also feed the banner, and `uiState` combines all of them with the user's profile.
 * Private `MutableStateFlow` flags hold local UI state, such as the dismissed upgrade banner and
 * several loading indicators, and `handleEvent` changes them. Some events reload data through the
 * managers, and the flows then recompute on their own. Effects come from the base `_effect` stream
 * merged with effects derived from the order, such as an invalid order, a COVID agreement check,
 * or a sell or transfer started from injected parameters.
 */
package com.belrelia.sdk.tickets.ui.order

import android.graphics.Bitmap

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizationEntryHandler
import com.belrelia.sdk.events.managers.EventStatusManager
import com.belrelia.sdk.events.managers.SearchManager
import com.belrelia.sdk.payments.managers.Form1099Manager
import com.belrelia.sdk.payments.managers.Form1099UrlsProvider
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.shared.models.AXSDeliveryMethodProcess
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRefund
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.tickets.managers.BarcodeManager
import com.belrelia.sdk.tickets.managers.BarcodeUpdateManager
import com.belrelia.sdk.tickets.managers.BrandingManager
import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.tickets.managers.MobileIdTicketsManager
import com.belrelia.sdk.tickets.managers.OrderDetailsManager
import com.belrelia.sdk.tickets.managers.OrderState
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.RefundManager
import com.belrelia.sdk.tickets.managers.SellDetailsManager
import com.belrelia.sdk.tickets.managers.SellState
import com.belrelia.sdk.tickets.managers.TicketUpgradeManager
import com.belrelia.sdk.tickets.managers.TicketsCovidManager
import com.belrelia.sdk.tickets.managers.TicketsManager
import com.belrelia.sdk.tickets.managers.TransferDetailsManager
import com.belrelia.sdk.tickets.managers.TransferState
import com.belrelia.sdk.tickets.managers.getCurrentTime
import com.belrelia.sdk.tickets.ui.order.refund.RefundContract
import com.belrelia.sdk.time.TimeProvider
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseStateViewModel
import com.belrelia.sdk.ui.tools.CoroutineFlowTimer
import com.belrelia.sdk.ui.utils.async.AsyncLoader

import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam
import org.koin.core.annotation.Provided

/**
 * View model for one order's detail screen. `orderId` and the three flags are per-screen
 * parameters; `upcoming` is copied into every state, and `initiateSell`/`initiateTransfer` decide
 * whether the sell or transfer effect fires without a user event.
 */
@KoinViewModel
internal class OrderDetailsViewModel(
    @InjectedParam val orderId: String,
    @InjectedParam private val upcoming: Boolean,
    @InjectedParam private val initiateSell: Boolean,
    @InjectedParam private val initiateTransfer: Boolean,
    private val ordersManager: OrdersManager,
    private val orderDetailsManager: OrderDetailsManager,
    private val transferDetailsManager: TransferDetailsManager,
    private val sellDetailsManager: SellDetailsManager,
    internal val ticketsManager: TicketsManager,
    internal val regionsManager: RegionsManager,
    private val barcodeManager: BarcodeManager,
    internal val ticketsCovidManager: TicketsCovidManager,
    private val ticketUpgradeManager: TicketUpgradeManager,
    profileManager: ProfileManager,
    internal val mobileIdManager: MobileIdTicketsManager,
    private val form1099Manager: Form1099Manager,
    private val form1099UrlsProvider: Form1099UrlsProvider,
    private val searchManager: SearchManager,
    private val brandingManager: BrandingManager,
    private val refundManager: RefundManager,
    barcodeUpdateManager: BarcodeUpdateManager,
    messageQueue: MessageQueue,
    @Provided private val sdkConfig: AXSSdk.Config,
    private val timeProvider: TimeProvider,
    barcodeTimer: CoroutineFlowTimer,
    private val load: AsyncLoader,
    val authHandler: AxsAuthorizationEntryHandler,
) : BaseStateViewModel<OrderDetailsContract.State, OrderDetailsContract.Event, OrderDetailsContract.Effect>() {
    /**
     * Set to true once by `DismissUpgrade`; there is no path back to false, so the upgrade banner
     * stays hidden for this view model's lifetime.
     */
    private val _upgradeBannerDismissed = MutableStateFlow(false)
    /**
     * Passed to `load` while the upgrade URL is fetched, and forwarded to the upgrade banner as
     * its loading flag.
     */
    private val _isUpgradeLoading = MutableStateFlow(false)
    /**
     * Set by `load` during a user-requested seat barcode reload and copied into the state as
     * `seatLocatorsReloading`.
     */
    private val _seatLocatorsReloading = MutableStateFlow(false)
    /**
     * Set by `load` while the 1099 status reloads; while true, `getSellState` reports `Loading`
     * whatever the manager says.
     */
    private val _form1099Loading = MutableStateFlow(false)

    /**
     * Null until `init` resolves the venue; once set, it replaces the event's venue in the
     * `Loaded` order state.
     */
    private val _resolvedVenue = MutableStateFlow<AXSVenue?>(null)

    /**
     * May emit null. Only `_orderState` reads it directly, so that it can tell a missing order
     * apart from a loaded one.
     */
    private val _rawOrder = ordersManager.getOrderFlowById(orderId)
    /**
     * Every downstream chain built on this waits until a non-null order exists.
     */
    private val _order = _rawOrder.filterNotNull()

    private val _tickets = _order.map { ticketsManager.getAvailableTickets(it) }

    /**
     * Re-emits the current order each time the available tickets are recomputed; the ticket list
     * is only a trigger here.
     */
    private val _orderWaitingForScan = combine(_order, _tickets) { order, _ -> order }

    /**
     * Emits `Unit` on each combined value and serves only as a recompute trigger for `_barcode`;
     * its real work is persisting scanned flash barcodes.
     */
    private val _updatedFlashBarcodes = combine(
        _orderWaitingForScan,
        barcodeUpdateManager.listenForBarcodeScan(),
    ) { order, barcodeData ->
        order ?: return@combine
        // Empty scan batches are skipped so that nothing is written for them.
        if (barcodeData.isEmpty()) return@combine
        // Builds a ticketId to flashBarcode map; if a batch repeats a ticket ID, `associate` keeps
        // the last entry.
        ticketsManager.saveFlashBarcodes(order, barcodeData.associate { it.ticketId to it.flashBarcode })
    }

    private val _seats = combine(_order, _tickets) { order, tickets ->
        tickets.map {
            // Pairs each available ticket with its seat locator, derived from that ticket's own
            // flash barcode.
            OrderDetailsContract.TicketInformation(it, getSeatLocator(order, it, it.flashBarcode))
        }
    }

    /**
     * Timer ticks carry no data and only force `_barcode` to recompute, so time-based choices
     * (livestream started, third-party availability) refresh on each tick.
     */
    private val _updateBarcode = barcodeTimer.launch().map { }

    /**
     * `combine` emits nothing until all five sources have produced a value, so no barcode state
     * exists before the timer, the mobile ID barcode and the scan listener have each emitted once.
     */
    private val _barcode = combine(
        _order,
        _tickets,
        mobileIdManager.barcode(orderId),
        _updateBarcode,
        _updatedFlashBarcodes,
    ) { orderValue, tickets, generatedMobileIdBarcode, _, _ ->
        getBarcodesData(orderValue, tickets, generatedMobileIdBarcode)
    }

    /**
     * Recomputes on order, loading-state or venue changes; a null order maps to `Loading` or
     * `Failed` depending on the manager's loading state.
     */
    private val _orderState = combine(
        _rawOrder,
        ordersManager.loadingState,
        _resolvedVenue,
    ) { order, orderLoadingState, resolvedVenue ->
        getOrderState(order, orderLoadingState, resolvedVenue)
    }

    /**
     * Null means no ticket is selected; sell and transfer availability are then computed for the
     * order as a whole.
     */
    private val _activeTicket = MutableStateFlow<AXSTicket?>(null)

    /**
     * These three states depend only on the order, so they recompute only when the order emits.
     */
    private val _refundState = _order.map { getRefundLabelState(it) }
    private val _donateState = _order.map { getDonateState(it) }
    private val _addToWalletState = _order.map { getWalletState(it) }

    /**
     * `form1099Required` is not read in the lambda; it is included so that sell state recomputes
     * when the 1099 requirement changes.
     */
    private val _sellState = combine(
        _order,
        _activeTicket,
        _form1099Loading,
        form1099Manager.form1099Required,
    ) { order, activeTicket, form1099Loading, _ ->
        getSellState(order, activeTicket, form1099Loading)
    }

    /**
     * Recomputed for the currently selected ticket, like the sell state.
     */
    private val _transferState = combine(_order, _activeTicket) { order, activeTicket ->
        getTransferState(
            order,
            activeTicket,
        )
    }

    /**
     * Waits until all five operation states have emitted once, then re-emits whenever any of them
     * changes.
     */
    private val _operationsState = combine(
        _transferState,
        _sellState,
        _refundState,
        _donateState,
        _addToWalletState,
    ) { transferState, sellState, refundState, donateState, walletState ->
        OrderDetailsContract.OperationsState(transferState, sellState, refundState, donateState, walletState)
    }

    /**
     * Has no replay, so only emissions made while the combine below is collecting produce a sell
     * effect.
     */
    private val _initiateSellTrigger = MutableSharedFlow<Unit>()
    /**
     * Fires once per trigger, each time with the latest order and sell state.
     */
    private val _initiateSell = combine(_order, _sellState, _initiateSellTrigger) { order, sellState, _ ->
        OrderDetailsContract.Effect.InitiateSell(orderId, sellState, order.system)
    }

    /**
     * When `initiateTransfer` is false the inner flow completes without emitting, so this combine
     * never emits a transfer effect.
     */
    private val _initiateTransfer = combine(_order, _transferState, flow { if (initiateTransfer) emit(Unit) }) { order, transferState, _ ->
        OrderDetailsContract.Effect.InitiateTransfer(orderId, transferState, order.system)
    }

    /**
     * Emits a COVID alert, with the current locale data, each time an order that still needs the
     * agreement arrives; orders that don't need it produce nothing.
     */
    private val _checkCovidAgreement = _order
        .map { if (ticketsCovidManager.requiresCovidAgreement(it)) OrderDetailsContract.Effect.ShowCovidAlert(regionsManager.getCurrentLocaleData()) else null }
        .filterNotNull()

    /**
     * Each `Failed` order state becomes a navigation back to the tickets list.
     */
    private val _invalidOrder = _orderState
        .filterIsInstance<OrderDetailsContract.OrderState.Failed>()
        .map { OrderDetailsContract.Effect.GoToTickets(orderId) }

    /**
     * Picks the single highest-priority banner among refund status, refund request success, event
     * status change and upgrade.
     */
    private val _bannerState = combine(
        _order,
        _upgradeBannerDismissed,
        _isUpgradeLoading,
        messageQueue.dequeue(RefundContract.Message.RefundRequestSuccess::class.java).let(::flowOf),
    ) { order, dismissed, upgradeLoading, refundSuccessMessage ->
        val refundInfo = getRefundEventInfo(order)
        // A status-change banner appears only when the event has an extra status.
        val statusChangeInfo = order
            .event
            .takeIf { EventStatusManager.hasExtraStatus(it) }
            ?.getTicketingStatus()
            ?.let(OrderDetailsContract.Banner::EventStatusChanged)
        val refundSuccessInfo = refundSuccessMessage
            ?.let {
                // Only UK orders show the pending banner; the flag tells whether a refund deadline exists
                val ukRefundHasDeadline = (refundManager.getRefundDeadlineDate(order) != null)
                    .takeIf { order.region == AXSRegionData.UK }

                // Null here means the order is not UK, and the generic success banner is used
                // instead of the pending one.
                if (ukRefundHasDeadline != null) {
                    OrderDetailsContract.Banner.RefundPending(isRefundDeadlineSupported = ukRefundHasDeadline)
                } else {
                    OrderDetailsContract.Banner.RefundRequestSuccess
                }
            }
        // The upgrade banner applies only to true-upgrade orders whose banner has not been
        // dismissed.
        val upgradeInfo = order
            .takeIf { ticketUpgradeManager.isTrueUpgradeOrder(it) }
            ?.takeIf { !dismissed }
            ?.let {
                // `showRefundMessage` is true when any other banner candidate exists. For example,
                // a pending refund plus an available upgrade gives `UpgradeAvailable(true, …)`.
                listOf(
                    refundInfo,
                    statusChangeInfo,
                    refundSuccessInfo,
                ).any { info -> info != null }.let { showRefundMessage ->
                    OrderDetailsContract.Banner.UpgradeAvailable(showRefundMessage, upgradeLoading)
                }
            }
        (listOfNotNull(refundInfo, refundSuccessInfo, statusChangeInfo, upgradeInfo)).getNextEventInfoMessage()
    }

    /**
     * Consumers get the base effects and every derived effect from one stream.
     */
    override val effect = merge(
        _effect,
        _initiateSell,
        _initiateTransfer,
        _checkCovidAgreement,
        _invalidOrder,
    )

    override val initialState = OrderDetailsContract.State()

    /**
     * Each `.combine` step copies one more field into the state. The whole chain waits for a
     * non-null profile and for the first barcode and seat values before it emits.
     */
    override val uiState = combine(
        _orderState,
        _bannerState,
        _operationsState,
    ) { state, info, operationsState ->
        OrderDetailsContract.State(
            orderState = state,
            banner = info,
            upcoming = upcoming,
            operationsState = operationsState,
        )
    }.combine(profileManager.profileFlow.filterNotNull()) { state, profile ->
        state.copy(username = "${profile.firstName} ${profile.lastName}")
    }.combine(_barcode) { state, barcode ->
        state.copy(barcode = barcode)
    }.combine(_seats) { state, seats ->
        state.copy(availableTickets = seats)
    }.combine(_seatLocatorsReloading) { state, isReloading ->
        state.copy(seatLocatorsReloading = isReloading)
    }.onStart {
        // The sell trigger fires whenever collection of `uiState` starts and the screen was opened
        // with `initiateSell`.
        if (initiateSell) _initiateSellTrigger.emit(Unit)
    }

    init {
        // Sets the barcode refresh interval, so time-dependent barcodes re-evaluate once a minute.
        barcodeTimer.tickTime = 1.minutes
        // Resolve the venue location once, for the first loaded order
        _order.take(1).listen { order ->
            while (true) {
                val currentResolvedVenue = _resolvedVenue.value
                val updatedVenue = searchManager.resolveVenueLocation(order.event.venue)
                if (_resolvedVenue.compareAndSet(currentResolvedVenue, updatedVenue)) break
            }
        }
    }

    /**
     * The base handler runs first, then the handling for each event below.
     */
    override fun handleEvent(event: OrderDetailsContract.Event) {
        super.handleEvent(event)
        when (event) {
            // Refreshing the mobile ID manager is expected to push a new bitmap through
            // `mobileIdManager.barcode(orderId)`, which recomputes `_barcode`.
            OrderDetailsContract.Event.ReloadMobileIdBarcode -> viewModelScope.launch {
                mobileIdManager.refresh()
            }

            is OrderDetailsContract.Event.ChangeActiveTicket -> {
                // Compare-and-set loop that ends with the selected ticket stored, which recomputes
                // sell and transfer state for it.
                while (true) {
                    val currentActiveTicket = _activeTicket.value
                    if (_activeTicket.compareAndSet(currentActiveTicket, event.ticket)) break
                }
            }

            OrderDetailsContract.Event.ReloadSeatBarcodes -> viewModelScope.launch {
                // The current banner is dismissed before the reload starts.
                setEffect { OrderDetailsContract.Effect.DismissBanner }
                reloadOrderHistory(_seatLocatorsReloading).also {
                    if (it.isSuccess) {
                        // After a successful reload, if any ticket still has no flash barcode, the
                        // user is told that it has not been scanned; `first()` reads the freshly
                        // recomputed ticket list.
                        if (!_tickets.first().all { e -> e.flashBarcode != null }) {
                            setEffect { OrderDetailsContract.Effect.ShowTicketNotScannedMessage }
                        }
                    }
                }.onFailure {
                    // Reload failures are surfaced as an error effect.
                    setEffect { OrderDetailsContract.Effect.ShowError(it) }
                }
            }

            OrderDetailsContract.Event.DismissUpgrade -> {
                // Loops until the stored value is `true`, which hides the upgrade banner.
                while (true) {
                    val currentState = _upgradeBannerDismissed.value
                    if (_upgradeBannerDismissed.compareAndSet(currentState, true)) break
                }
            }

            // Uses the first available order; the call suspends until an order exists.
            OrderDetailsContract.Event.LoadUpgradeUrl -> {
                viewModelScope.launch {
                    loadUpgradeUrl(_order.first())
                }
            }

            OrderDetailsContract.Event.SaveCovidAgreement -> viewModelScope.launch {
                // Saving the agreement uses the current order and does not update any flow from
                // here.
                ticketsCovidManager.saveCovidAgreement(_order.first())
            }

            OrderDetailsContract.Event.RefreshOrder -> viewModelScope.launch {
                // Runs without a loading flag, so no spinner is bound to this reload.
                reloadOrderHistory()
            }

            OrderDetailsContract.Event.CheckSellState -> viewModelScope.launch {
                // Reloads the 1099 status and then fires the sell trigger, in that order.
                checkForm1099StateForSell()
            }

            OrderDetailsContract.Event.ReloadForm1099State -> {
                viewModelScope.launch {
                    // The sell effect is forced into the `Form1099Required` state only when the
                    // order's region requires the form; otherwise nothing happens.
                    if (form1099Manager.shouldFillForm(_order.first().region)) {
                        load { _order.first().system.let { system -> setEffect { OrderDetailsContract.Effect.InitiateSell(orderId, OrderDetailsContract.SellState.Form1099Required(form1099UrlsProvider.getForm1099Url()), system) } } }
                    }
                }
            }
        }
    }

    private fun getOrderState(
        order: AXSOrder?,
        orderLoadingState: LoadingState,
        resolvedVenue: AXSVenue?,
    ) = when {
        // A present order that the manager does not consider `Available` counts as failed, which
        // also leads to the GoToTickets effect.
        order != null && orderDetailsManager.getOrderState(order) != OrderState.Available -> {
            OrderDetailsContract.OrderState.Failed
        }

        // When a venue has been resolved it replaces the event's venue. The fanclub membership ID
        // is exposed only when the SDK config enables it.
        order != null -> {
            OrderDetailsContract.OrderState.Loaded(
                orderId = orderId,
                event = resolvedVenue
                    ?.let { order.event.copy(venue = it) }
                    ?: order.event,
                fanclubMembershipId = order.fanclubMembershipId?.takeIf { sdkConfig.fanclubMembershipEnabled },
                scheduleType = order.scheduleType,
                system = order.system,
                region = order.region,
                branding = brandingManager.isAxsBrandingRequired(order.region),
            )
        }

        else -> {
            // With no order, `Loading` is kept only while the manager is still loading; any other
            // loading state means the order could not be found.
            if (orderLoadingState == LoadingState.Loading) {
                OrderDetailsContract.OrderState.Loading
            } else {
                OrderDetailsContract.OrderState.Failed
            }
        }
    }

    /**
     * `_isUpgradeLoading` is true for the whole request; only a successful result opens the
     * upgrades page, and a failure produces no effect here.
     */
    private suspend fun loadUpgradeUrl(order: AXSOrder) = load(_isUpgradeLoading) {
        ticketUpgradeManager.getTrueUpgradeUrl(order).execute().also {
            if (it.isSuccess) {
                setEffect { OrderDetailsContract.Effect.OpenUpgrades(orderId, it.getOrThrow()) }
            }
        }
    }

    private fun getBarcodesData(
        order: AXSOrder,
        tickets: List<AXSTicket>,
        generatedBarcode: Bitmap?,
    ) = when {
        // Livestream events take precedence over the order system, and Flash orders take
        // precedence over e-tickets.
        order.event.livestreamEnabled -> buildLivestreamBarcode(order)
        order.system == AXSOrder.System.Flash -> buildFlashBarcode(order, tickets, generatedBarcode)
        else -> buildETicketsBarcodes(tickets, order)
    }

    /**
     * Produces one static barcode per ticket; branch order matters because the first matching
     * condition wins.
     */
    private fun buildETicketsBarcodes(tickets: List<AXSTicket>, order: AXSOrder) = OrderDetailsContract
        .Barcode
        .Static(
            tickets.map {
                when {
                    it.isDeliveryDelayed -> OrderDetailsContract.StaticBarcode.DeliveryDelayed
                    // The raw state code "cancel" on the order counts as cancelled, as does a
                    // cancelled event.
                    order.orderStateCode == "cancel" -> OrderDetailsContract.StaticBarcode.Cancelled
                    order.event.getTicketingStatus() == AXSEventTicketingStatus.Cancelled ->
                        OrderDetailsContract.StaticBarcode.Cancelled
                    it.deliveryMethodProcess in UNSUPPORTED_MODS -> OrderDetailsContract.StaticBarcode.UnsupportedMOD
                    // Unavailable tickets show `AppearSoon` in the US and Canada; in every other
                    // region they show `UnsupportedMOD`.
                    it.status == AXSTicket.Status.Unavailable && order.region in listOf(AXSRegionData.US, AXSRegionData.CA) -> {
                        OrderDetailsContract.StaticBarcode.AppearSoon
                    }
                    it.status == AXSTicket.Status.Unavailable -> OrderDetailsContract.StaticBarcode.UnsupportedMOD
                    else -> barcodeManager.generateETicketQR(it, order).let {
                        // A failed QR generation becomes `Unknown` instead of an error.
                        when (it.exceptionOrNull()) {
                            null -> OrderDetailsContract.StaticBarcode.Available(it.getOrThrow())
                            else -> OrderDetailsContract.StaticBarcode.Unknown
                        }
                    }
                }
            },
        )
        .also {
            // An empty ticket list closes the screen. This is a side effect of computing the
            // barcode, so it fires on every recompute while the list is empty.
            if (it.barcodes.isEmpty()) setEffect { OrderDetailsContract.Effect.Close }
        }

    private fun buildFlashBarcode(
        order: AXSOrder,
        tickets: List<AXSTicket>,
        generatedBarcode: Bitmap?,
    ) = when (order.event.getTicketingStatus()) {
        // A cancelled event shows a mobile ID stub whatever the other fields hold.
        AXSEventTicketingStatus.Cancelled -> OrderDetailsContract.Barcode.MobileId.Stub
        else -> when {
            // When a third-party availability time is set, every ticket shows `AppearAt` until
            // that time; after it, static barcodes are generated, and any ticket whose barcode is
            // null shows `Unknown`.
            order.event.thirdPartyAvailableFrom.specified -> when {
                order.event.thirdPartyAvailableFrom > timeProvider.getCurrentTime() ->
                    OrderDetailsContract.Barcode.Static(
                        tickets.map { OrderDetailsContract.StaticBarcode.AppearAt(order.event.thirdPartyAvailableFrom) },
                    )
                else -> OrderDetailsContract.Barcode.Static(
                    tickets
                        .map { barcodeManager.generateStaticBarcode(it, order) }
                        .map { it?.let(OrderDetailsContract.StaticBarcode::Available) ?: OrderDetailsContract.StaticBarcode.Unknown },
                )
            }

            else -> generatedBarcode?.let {
                // A mobile ID barcode is shown only once a bitmap has been generated; until then a
                // stub is shown.
                OrderDetailsContract.Barcode.MobileId.Available(order.memberId!!, order.mobileId!!, it)
            } ?: OrderDetailsContract.Barcode.MobileId.Stub
        }
    }

    private fun buildLivestreamBarcode(order: AXSOrder) = order.event.run {
        // The doors-open time is used when specified, otherwise the start date. `started` is true
        // once that time is at or before the current time and is re-checked on each timer tick.
        val availableTime = doorsOpenedTime.takeIf { it.specified } ?: startDate
        OrderDetailsContract.Barcode.Livestream(
            started = availableTime <= timeProvider.getCurrentTime(),
            startTime = availableTime,
            isDateOnly = isDateOnly,
            url = ticketsManager.getLivestreamUrl(order),
        )
    }

    /**
     * The seat locator is `NotAvailable` when the manager says the seat barcode is unsupported,
     * `Available` when a flash barcode exists, and `NotScanned` otherwise.
     */
    private fun getSeatLocator(order: AXSOrder, ticket: AXSTicket, flashBarcode: String?) = when {
        !barcodeManager.isSeatBarcodeSupported(order, ticket) -> OrderDetailsContract.SeatLocator.NotAvailable
        flashBarcode != null -> barcodeManager.generateDigitalSeatLocator(flashBarcode).run {
            OrderDetailsContract.SeatLocator.Available(this, flashBarcode)
        }
        else -> OrderDetailsContract.SeatLocator.NotScanned
    }

    private fun getSellState(
        order: AXSOrder,
        activeTicket: AXSTicket?,
        form1099Loading: Boolean,
    ) = order.let { sellDetailsManager.getSellState(it, activeTicket) }
        .let {
            // A 1099 loading flag overrides every manager result. Manager `Cancelled` maps to
            // `Disabled` and manager `Disabled` maps to `Hidden`; any unmatched state also becomes
            // `Disabled`.
            when {
                form1099Loading -> OrderDetailsContract.SellState.Loading
                it == SellState.Available -> OrderDetailsContract.SellState.Available
                it == SellState.AccountCreationRequired -> OrderDetailsContract.SellState.AccountCreationRequired
                it == SellState.Cancelled -> OrderDetailsContract.SellState.Disabled
                it == SellState.Disabled -> OrderDetailsContract.SellState.Hidden
                it == SellState.Form1099Required -> form1099UrlsProvider.getForm1099Url()
                    .let(OrderDetailsContract.SellState::Form1099Required)
                it is SellState.TemporaryBlocked -> OrderDetailsContract.SellState.TemporaryBlocked(it.unblockedBeforeEvent)
                else -> OrderDetailsContract.SellState.Disabled
            }
        }

    private fun getTransferState(order: AXSOrder, activeTicket: AXSTicket?) =
        order.let { transferDetailsManager.getTransferState(it, activeTicket) }.let {
            // `Unavailable` and `Cancelled` both map to `Disabled`. Unlike sell state, an
            // unmatched transfer state throws instead of falling back.
            when {
                it == TransferState.Available -> OrderDetailsContract.TransferState.Available
                it == TransferState.AccountCreationRequired -> OrderDetailsContract.TransferState.AccountCreationRequired
                it == TransferState.Unavailable -> OrderDetailsContract.TransferState.Disabled
                it == TransferState.Cancelled -> OrderDetailsContract.TransferState.Disabled
                it == TransferState.MarketplaceDisabled -> OrderDetailsContract.TransferState.Hidden
                it == TransferState.UserRestricted -> OrderDetailsContract.TransferState.Blocked
                it is TransferState.TemporaryBlocked -> OrderDetailsContract.TransferState.TemporaryBlocked(
                    unblockedBeforeEvent = it.unblockedBeforeEvent,
                )
                else -> throw NoWhenBranchMatchedException()
            }
        }

    /**
     * Each check hides the wallet action, so `Available` requires a non-cancelled event, an order
     * open to operations under both managers, and wallet support.
     */
    internal fun getWalletState(order: AXSOrder): OrderDetailsContract.OperationState = when {
        order.event.getTicketingStatus() == AXSEventTicketingStatus.Cancelled -> OrderDetailsContract.OperationState.Hidden
        !ticketsManager.isOrderAvailableForOperations(order) -> OrderDetailsContract.OperationState.Hidden
        !refundManager.isAvailableForOperations(order) -> OrderDetailsContract.OperationState.Hidden
        !order.walletSupported -> OrderDetailsContract.OperationState.Hidden
        else -> OrderDetailsContract.OperationState.Available
    }

    /**
     * The deadline passed to `Available` is whatever the manager returns and may be null.
     */
    internal fun getRefundLabelState(order: AXSOrder) = when {
        refundManager.isRefundAvailable(order) -> OrderDetailsContract.RefundState.Available(
            deadlineDate = refundManager.getRefundDeadlineDate(order),
        )
        else -> OrderDetailsContract.RefundState.Hidden
    }

    /**
     * Donation is offered only when the refund manager allows it for this order.
     */
    internal fun getDonateState(order: AXSOrder) = when {
        refundManager.isDonateAvailable(order) -> OrderDetailsContract.OperationState.Available
        else -> OrderDetailsContract.OperationState.Hidden
    }

    /**
     * Forces a full order reload. The optional flag is set by `load` for the duration, and the
     * returned `Result` lets callers react to success or failure.
     */
    private suspend fun reloadOrderHistory(flow: MutableStateFlow<Boolean>? = null) = load(flow) {
        ordersManager.reload(forceRefresh = true).execute()
    }

    /**
     * Returns the banner with the highest priority, or null for an empty list.
     */
    private fun List<OrderDetailsContract.Banner>.getNextEventInfoMessage() =
        maxByOrNull { it.priority }

    private fun getRefundEventInfo(
        order: AXSOrder,
    ): OrderDetailsContract.Banner? {
        // The refund status is considered only when the order has no available tickets left;
        // otherwise it becomes null and no refund banner is built.
        val refundRequestStatus = refundManager.getRefundStatus(order)
            .takeIf {
                !refundManager.hasAvailableTickets(order)
            }
        return when (refundRequestStatus) {
            AXSRefund.Status.Requested, AXSRefund.Status.Pending -> {
                // Deadline support is derived purely from whether the manager returns a deadline
                // date.
                val isUkRefund = refundManager.getRefundDeadlineDate(order) != null
                OrderDetailsContract.Banner.RefundPending(isRefundDeadlineSupported = isUkRefund)
            }

            // The help URL comes from the current locale data and may be null.
            AXSRefund.Status.Error ->
                OrderDetailsContract.Banner.RefundError(regionsManager.getCurrentLocaleData()?.helpUrl)

            else -> null
        }
    }

    /**
     * The sell trigger fires only after the 1099 reload completes, whatever its result, so the
     * effect carries the refreshed sell state.
     */
    private suspend fun checkForm1099StateForSell() {
        load(_form1099Loading) { form1099Manager.reload1099Status().execute() }
        _initiateSellTrigger.emit(Unit)
    }

    companion object {
        /**
         * Tickets with these delivery methods get the `UnsupportedMOD` barcode, unless an earlier
         * check (delivery delayed or cancelled) already matched.
         */
        private val UNSUPPORTED_MODS = listOf(
            AXSDeliveryMethodProcess.WillCall,
            AXSDeliveryMethodProcess.StandardShipping,
            AXSDeliveryMethodProcess.PrintImmediately,
        )
    }
}
