/*
 * Runs the ticket wallet's jobs end to end under Robolectric. It builds the tickets managers by
 * hand from Koin definitions and drives them against the server that SdkStandIn serves for member
 * 42. start has to run its steps in order: start SdkStandIn with the tickets data, initialise
 * AXSSdk with five plugins, load the events and payments modules, store member 42's profile, and
 * only then call wire, which resolves everything from that Koin graph. OrdersManager sits at the
 * centre, because most other managers take it directly or through one shared OrderPatcher. Tests
 * therefore reload orders through loadOrders before asking another manager about an order.
 */
package com.belrelia.sdk.tickets

import com.belrelia.sdk.SdkStandIn
import android.content.Context
import com.belrelia.sdk.AXSConfigBuilder
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.covid.AXSCovid
import com.belrelia.sdk.events.Events
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.payments.Payments
import com.belrelia.sdk.payments.managers.Form1099UrlsProvider
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.tools.CoroutineFlowTimer
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.api.OrderHistoryRepository
import com.belrelia.sdk.tickets.api.history.OrderHistoryApi
import com.belrelia.sdk.tickets.api.listing.ListingApiParser
import com.belrelia.sdk.tickets.api.listing.ResaleApi
import com.belrelia.sdk.tickets.api.listing.ResaleRepository
import com.belrelia.sdk.tickets.api.history.StringProvider
import com.belrelia.sdk.tickets.api.history.mappers.BillingInfoMapper
import com.belrelia.sdk.tickets.api.history.mappers.DateMapper
import com.belrelia.sdk.tickets.api.history.mappers.EventMapper
import com.belrelia.sdk.tickets.api.history.mappers.ForwardInformationMapper
import com.belrelia.sdk.tickets.api.history.mappers.ListingMapper
import com.belrelia.sdk.tickets.api.history.mappers.OrderHistoryMapper
import com.belrelia.sdk.tickets.api.history.mappers.OrderMapper
import com.belrelia.sdk.tickets.api.history.mappers.RefundMapper
import com.belrelia.sdk.tickets.api.history.mappers.RelatedMediaMapper
import com.belrelia.sdk.tickets.api.history.mappers.SafetyIconMapper
import com.belrelia.sdk.tickets.api.history.mappers.SeatMapper
import com.belrelia.sdk.tickets.api.history.mappers.TaxMapper
import com.belrelia.sdk.tickets.api.history.mappers.VenueMapper
import com.belrelia.sdk.tickets.api.purchased.PurchasedOrdersApi
import com.belrelia.sdk.tickets.api.purchased.mappers.PurchasedOrderMapper
import com.belrelia.sdk.tickets.api.purchased.mappers.PurchasedOrdersMapper
import com.belrelia.sdk.tickets.api.tickets.TicketsApi
import com.belrelia.sdk.tickets.api.tickets.TicketsRepository
import com.belrelia.sdk.tickets.api.transfers.TransfersApi
import com.belrelia.sdk.tickets.api.transfers.TransfersApiParser
import com.belrelia.sdk.tickets.api.transfers.TransfersRepository
import com.belrelia.sdk.tickets.api.wallet.GoogleWalletApi
import com.belrelia.sdk.tickets.barcode.BarcodeGenerator
import com.belrelia.sdk.tickets.barcode.MobileIdDataGenerator
import com.belrelia.sdk.tickets.cache.CacheManager
import com.belrelia.sdk.tickets.managers.BarcodeManager
import com.belrelia.sdk.tickets.managers.BarcodeUpdateManager
import com.belrelia.sdk.tickets.managers.BrandingManager
import com.belrelia.sdk.tickets.managers.MobileIdTicketsManager
import com.belrelia.sdk.tickets.managers.SellDetailsManager
import com.belrelia.sdk.tickets.managers.TicketUpgradeManager
import com.belrelia.sdk.tickets.managers.TicketsCovidManager
import com.belrelia.sdk.tickets.managers.TransferDetailsManager
import com.belrelia.sdk.tickets.ui.order.OrderDetailsContract
import com.belrelia.sdk.tickets.ui.order.OrderDetailsViewModel
import com.belrelia.sdk.tickets.managers.DayOfEventManager
import com.belrelia.sdk.tickets.managers.OrderDetailsManager
import com.belrelia.sdk.tickets.managers.OrderPatcher
import com.belrelia.sdk.tickets.managers.OrderState
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.RefundManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import com.belrelia.sdk.tickets.managers.TicketsManager
import com.belrelia.sdk.tickets.ui.order.transfer.details.TransferDetailsContract
import com.belrelia.sdk.tickets.ui.order.transfer.details.flash.TransferFlashDetailsViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.qualifier.named
import org.koin.ksp.generated.getModule
import org.koin.ksp.generated.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.TicketsModule

/**
 * The ticket wallet's jobs through the tickets managers, wired the way the Tickets Koin module
 * wires them (that module waits on the screens), against the ticketing stand-in, for member 42
 * whose profile the sign-in part stores.
 */
@RunWith(RobolectricTestRunner::class)
class TicketWalletJobTest {
    private lateinit var sdk: SdkStandIn
    /**
     * Robolectric's application object, which SdkStandIn, the SDK init, the mappers and the
     * screens all share.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * These lateinit managers are assigned only in wire, which start calls before each test, so
     * reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var orders: OrdersManager
    private lateinit var tickets: TicketsManager
    private lateinit var details: OrderDetailsManager
    private lateinit var barcodes: BarcodeManager
    private lateinit var resale: ResaleManager
    private lateinit var dayOfEvent: DayOfEventManager
    /**
     * This is a factory, not an instance: each call builds a new OrderDetailsViewModel for the
     * given uniqueOrderId, with fresh per-screen managers around the shared ones.
     */
    private lateinit var openOrder: (String) -> OrderDetailsViewModel

    @Before
    fun start() {
        // A new server is started for every test and stopped in stop, so data changed by a
        // transfer or a listing does not carry into the next test. The data path is relative, so
        // it resolves against the test's working directory.
        sdk = SdkStandIn("tickets/") { TicketsModule.register(it, File("stubs/server/data")) }
        // The Koin definitions are in place once init returns; the plugins' own start-up runs on
        // in the background.
        AXSSdk.use(listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSCovid(), AXSAuth())).init(context, AXSConfigBuilder("12_client", "secret").build())
        // This Koin instance is read only after init has returned, since the definitions that wire
        // resolves exist from then on.
        val koin = AXSSdk.getKoin()
        // The events and payments modules the order details read (their plugins wait on their screens).
        koin.loadModules(listOf(Events().module, Payments().getModule()))
        // This same ProfileManager instance is passed to every manager wire builds, so storing
        // member 42 here is what the managers see as the signed-in member.
        val profiles = koin.get<ProfileManager>()
        profiles.storeUserProfile(member42())
        wire(koin, profiles)
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /**
     * The profile is built anew on each call, so the signed-out test can store it again. It is a
     * native, non-temporary account with a token for member 42 and no linked Flash users.
     */
    private fun member42() = AXSUserProfile(
        id = "42", firstName = "Fan", lastName = "Member", email = "fan@example.com", phone = null,
        isMarketingConsent = null, acceptedPrivacyPolicyUrl = null, acceptedTermsUrl = null, isNative = true,
        facebookInfo = null, blizzardInfo = null, appleInfo = null, location = null,
        token = AXSAccessToken("42", "refresh-42"), covidNoticeAcceptedEvents = emptyList(),
        isTempAccount = false, linkedFlashUsers = emptyList(),
    )

    /**
     * The body runs inside with(koin), so each bare get() resolves the parameter's type from the
     * Koin graph. named(...) picks a qualified binding where one type has several.
     */
    private fun wire(koin: Koin, profiles: ProfileManager) = with(koin) {
        // One DateMapper instance is shared by the refund, listing, seat, order and
        // purchased-order mappers.
        val dates = DateMapper()
        // This single RefundMapper goes to both SeatMapper and OrderMapper.
        val refunds = RefundMapper(dates)
        val mapper = OrderHistoryMapper(
            OrderMapper(
                EventMapper(VenueMapper(), SafetyIconMapper(), RelatedMediaMapper()),
                SeatMapper(ForwardInformationMapper(), ListingMapper(dates), refunds, dates),
                refunds, dates, BillingInfoMapper(), TaxMapper(), StringProvider(context),
            ),
            get(),
        )
        // The UnifiedAccounts host resolver is handed to the history, purchased-orders, tickets,
        // transfers, Google Wallet and resale APIs.
        val accounts = get<HostResolver>(named("UnifiedAccounts"))
        // Combines the order-history and purchased-orders APIs with a CacheManager and the two
        // mappers; loadOrders reaches it through OrdersManager.reloadAll.
        val repository = OrderHistoryRepository(
            OrderHistoryApi(get(), get(), accounts, get(), get(), get()),
            PurchasedOrdersApi(get(), accounts, get(), get()),
            CacheManager(get(), get()),
            mapper,
            PurchasedOrdersMapper(PurchasedOrderMapper(dates, BillingInfoMapper(), TaxMapper(), RelatedMediaMapper(), VenueMapper())),
        )
        orders = OrdersManager(profiles, repository, get(), get())
        // The tickets, refund and resale managers all receive this one patcher, which is built
        // over the same OrdersManager.
        val patcher = OrderPatcher(orders)
        // TicketsApi is built once; each TicketsRepository below wraps this same instance together
        // with a new GoogleWalletApi.
        val ticketsApi = TicketsApi(get(), get(), get(named("Dotcom")), accounts, get(named("Web")), get(named("UnifiedSockets")), get())
        val transfers = TransfersRepository(
            TransfersApi(get(), get(), get(named("Dotcom")), accounts, get(), TransfersApiParser(get())),
        )
        tickets = TicketsManager(
            patcher, profiles, TicketsRepository(ticketsApi, GoogleWalletApi(get(), accounts, get(), get())),
            transfers, get(), get(), get(), get(),
        )
        // RefundManager gets its own TicketsRepository instance, over the shared TicketsApi, plus
        // the shared tickets manager and patcher.
        val refundManager = RefundManager(TicketsRepository(ticketsApi, GoogleWalletApi(get(), accounts, get(), get())), profiles, tickets, patcher)
        details = OrderDetailsManager(orders, tickets, refundManager, get())
        barcodes = BarcodeManager(BarcodeGenerator(context), MobileIdDataGenerator(), tickets)
        // This is a second CacheManager, built from the same Koin parts as the one inside the
        // order repository.
        dayOfEvent = DayOfEventManager(orders, refundManager, CacheManager(get(), get()), get(), get())
        resale = ResaleManager(
            ResaleRepository(ResaleApi(accounts, get(), get(), ListingApiParser())),
            profiles, orders, tickets, refundManager, patcher, get(), get(), get(),
        )
        // This repository is shared by TicketUpgradeManager and BarcodeUpdateManager in every view
        // model that openOrder creates.
        val ticketsRepository = TicketsRepository(ticketsApi, GoogleWalletApi(get(), accounts, get(), get()))
        // Managers constructed inside the lambda are new for each opened order. orders, details,
        // tickets, barcodes, resale and refundManager are the shared instances from above.
        openOrder = { id ->
            OrderDetailsViewModel(
                id, false, false, false, orders, details,
                TransferDetailsManager(tickets, refundManager, profiles, get(), orders),
                SellDetailsManager(resale, tickets, refundManager, orders, profiles, get(), get(), get()),
                tickets, get(), barcodes, TicketsCovidManager(get(), get()),
                TicketUpgradeManager(orders, get(), ticketsRepository, get(), get()),
                profiles, MobileIdTicketsManager(barcodes, orders, profiles), get(), Form1099UrlsProvider(), get(),
                BrandingManager(get()), refundManager, BarcodeUpdateManager(profiles, orders, ticketsRepository),
                get(), get(), get(), CoroutineFlowTimer(), AsyncLoader(), get(),
            )
        }
    }

    /**
     * ignoreCache = true makes every call fetch from the server, so a test sees the effect of its
     * own earlier transfer or listing. getOrThrow fails the test if the reload fails. runBlocking
     * lets tests that are not coroutines call this too.
     */
    private fun loadOrders(): List<AXSOrder> = runBlocking {
        orders.reloadAll(ignoreCache = true).execute().getOrThrow().orders
    }

    @Test
    fun yourEventsListsTheMembersUpcomingAndPastOrders() = runBlocking {
        // Orders are loaded first so that the upcoming and past flows hold the member's data;
        // first() then takes the first value each flow emits.
        loadOrders()
        // Exactly one order is expected on each side: the Spurs game as upcoming and the Mavericks
        // game as past.
        assertEquals(listOf("Rockets vs. Spurs"), orders.upcomingOrders.first().map { it.event.title })
        assertEquals(listOf("Rockets vs. Mavericks"), orders.pastOrders.first().map { it.event.title })
    }

    @Test
    fun aForcedReloadWhileSignedOutLeavesTheOrdersToTheNextSignIn() = runBlocking {
        val profiles = AXSSdk.getKoin().get<ProfileManager>()
        // While signed out, a forced reload must report failure rather than return orders.
        profiles.onSignedOut()
        assertTrue(orders.reloadAll(ignoreCache = true).execute().isFailure)

        // Storing the profile again is enough for the next forced reload to succeed, without
        // rebuilding any manager.
        profiles.storeUserProfile(member42())
        assertTrue(loadOrders().any { it.event.title == "Rockets vs. Spurs" })
    }

    @Test
    fun orderDetailsOpenWithEachTicketsBarcode() {
        val order = loadOrders().first { it.event.title == "Rockets vs. Spurs" }
        // The Spurs order counts as Available, and its available tickets come back as seats 7 then
        // 8.
        assertEquals(OrderState.Available, details.getOrderState(order))
        assertEquals(listOf("7", "8"), tickets.getAvailableTickets(order).map { it.seat })
        // One QR code is generated per ticket of the order; getOrThrow fails the test if any one
        // of them cannot be generated.
        val codes = order.tickets.map { barcodes.generateETicketQR(it, order).getOrThrow() }
        assertTrue(codes.all { it.width > 0 && it.height > 0 })
        // Bitmap.sameAs compares dimensions and pixels, so the two tickets must produce different
        // images.
        assertTrue(!codes[0].sameAs(codes[1]))
    }

    @Test
    fun openingAnOrderShowsItsEventItsTicketsAndTheMobileId() = runBlocking {
        val order = loadOrders().first { it.event.title == "Rockets vs. Spurs" }
        // uiState emits several states while the order loads. first waits for the first state with
        // available tickets, and withTimeout throws if none arrives within 20,000 ms.
        val state = withTimeout(20_000) { openOrder(order.uniqueOrderId).uiState.first { it.availableTickets.isNotEmpty() } }
        // The cast fails the test with ClassCastException if the order state is not Loaded.
        assertEquals("Rockets vs. Spurs", (state.orderState as OrderDetailsContract.OrderState.Loaded).event.title)
        assertEquals(listOf("7", "8"), state.availableTickets.map { it.ticket.seat })
        // A Flash order shows the member's mobile ID.
        val mobileId = state.barcode as OrderDetailsContract.Barcode.MobileId.Available
        // The mobile ID shown carries the member ID of the order itself.
        assertEquals(order.memberId, mobileId.memberId)
        assertTrue(mobileId.barcode.width > 0)
        // The username is member42's first and last name joined by a space.
        assertEquals("Fan Member", state.username)
    }

    @Test
    fun aTransferSendsTheSeatToTheRecipientAndTheOrderShowsItForwarded() = runBlocking {
        val order = loadOrders().first { it.event.title == "Rockets vs. Spurs" }
        val seat8 = order.tickets.first { it.seat == "8" }
        val friend = AXSTransferRecipient(firstName = "Fan", lastName = "Friend", email = "friend@example.com")

        // A code the one-time-code step has already verified goes with the transfer.
        tickets.transferMultipleMobileIdTickets(listOf(seat8.id), order, friend, otpCookie = "verified").execute().getOrThrow()

        // Seat 8 is read from a fresh reload rather than from the order captured before the
        // transfer, so its status comes from the server.
        val after = loadOrders().first { it.event.title == "Rockets vs. Spurs" }.tickets.first { it.seat == "8" }
        // Until the recipient accepts, the seat is FsForwarded to the recipient's e-mail, and
        // isPendingTransfer reports it as pending.
        assertEquals(AXSTicket.Status.FsForwarded, after.status)
        assertEquals("friend@example.com", after.forwardedTo?.email)
        assertTrue(tickets.isPendingTransfer(listOf(after)))
    }

    @Test
    fun theTransferDetailsShowTheSentSeatItsRecipientAndThatItAwaitsAcceptance() = runBlocking {
        val order = loadOrders().first { it.event.title == "Rockets vs. Spurs" }
        val friend = AXSTransferRecipient(firstName = "Fan", lastName = "Friend", email = "friend@example.com")
        tickets.transferMultipleMobileIdTickets(listOf(order.tickets.first { it.seat == "8" }.id), order, friend, otpCookie = "verified")
            .execute().getOrThrow()
        val sent = loadOrders().first { it.uniqueOrderId == order.uniqueOrderId }
        // The transfer's action ID comes from the reloaded seat's forwarding info; either !! fails
        // the test if the server recorded none.
        val transferId = sent.tickets.first { it.seat == "8" }.forwardedTo!!.transferActionId!!

        // The view model is built directly from the transfer ID and order ID, and its state.value
        // is read right away with no waiting.
        val details = TransferFlashDetailsViewModel(transferId, sent.uniqueOrderId, orders, tickets, AsyncLoader(), AXSSdk.getKoin().get())
        assertEquals(listOf("8"), details.state.value.tickets.map { it.seat })
        assertEquals("friend@example.com", details.state.value.recipient.email)
        // The transfer shows as PendingTransfer because the recipient has not accepted it.
        assertEquals(TransferDetailsContract.PendingState.PendingTransfer, details.state.value.pendingState)
    }

    @Test
    fun aListingOutsideTheSeatsPriceRangeIsRefusedAndOneWithinItShowsAsActive() = runBlocking {
        val order = loadOrders().first { it.event.title == "Rockets vs. Spurs" }
        val seat7 = listOf(order.tickets.first { it.seat == "7" }.id)

        // A price of 900.0 per ticket must be refused. The check against a fresh reload below
        // shows that a refused listing leaves nothing active.
        val tooDear = resale.createListing(AXSOfferListing(pricePerTicket = 900.0, quantity = 1), order, seat7, "verified").execute()
        assertTrue(tooDear.isFailure)
        assertTrue(resale.getActiveListings(loadOrders()).isEmpty())

        // A price of 60.0 is accepted. single() then fails the test if the reload shows no listing
        // or more than one.
        resale.createListing(AXSOfferListing(pricePerTicket = 60.0, quantity = 1), order, seat7, "verified").execute().getOrThrow()
        val active = resale.getActiveListings(loadOrders()).single()
        assertEquals(listOf("7"), active.tickets.map { it.seat })
        // The price is compared with a tolerance of 0.001, since it is a Double.
        assertEquals(60.0, active.listing.pricePerTicket!!, 0.001)
    }

    @Test
    fun theDayOfEventNoticeIsForTheNextEventFiveHoursBeforeItStarts() = runBlocking {
        loadOrders()
        // The pair is destructured into the order and the notice time; !! fails the test when no
        // order qualifies for a notice.
        val (order, time) = dayOfEvent.getDayOfEventForNotification()!!
        assertEquals("Rockets vs. Spurs", order.event.title)
        // 5 * 3_600_000 ms is 18,000,000 ms, or five hours; for example, a start at 20:00 gives a
        // notice time of 15:00.
        assertEquals(order.event.startDate.date!!.time - 5 * 3_600_000L, time.date!!.time)
    }
}
