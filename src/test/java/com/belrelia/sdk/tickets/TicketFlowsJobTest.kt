/*
 * Builds the ticket managers and the sell, transfer and listing-details view models by hand from
 * the Koin container, drives them with events, and checks the results by reloading orders. Setup
 * starts the SDK with feature flags and auth, loads the payments module, stores member 42's
 * profile, and only then constructs the managers. Tests reach these through the orders and resale
 * fields and the sell and transfer factories. Work started by the view models lands on the main
 * looper, so every wait goes through awaitUntil, which idles that looper between polls. Results
 * are read back through spurs(), which reloads past the cache each time.
 */
package com.belrelia.sdk.tickets

import android.content.Context
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.AXSConfigBuilder
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.ui.mfa.otp.entry.OtpContract
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.analytics.PaymentAnalytics
import com.belrelia.sdk.tickets.analytics.SellAnalytics
import com.belrelia.sdk.tickets.api.OrderHistoryRepository
import com.belrelia.sdk.tickets.api.conversion.TicketsConversionApi
import com.belrelia.sdk.tickets.api.conversion.TicketsConversionRepository
import com.belrelia.sdk.tickets.api.history.OrderHistoryApi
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
import com.belrelia.sdk.tickets.api.listing.ListingApiParser
import com.belrelia.sdk.tickets.api.listing.ResaleApi
import com.belrelia.sdk.tickets.api.listing.ResaleRepository
import com.belrelia.sdk.tickets.api.purchased.PurchasedOrdersApi
import com.belrelia.sdk.tickets.api.purchased.mappers.PurchasedOrderMapper
import com.belrelia.sdk.tickets.api.purchased.mappers.PurchasedOrdersMapper
import com.belrelia.sdk.tickets.api.tickets.TicketsApi
import com.belrelia.sdk.tickets.api.tickets.TicketsRepository
import com.belrelia.sdk.tickets.api.transfers.TransfersApi
import com.belrelia.sdk.tickets.api.transfers.TransfersApiParser
import com.belrelia.sdk.tickets.api.transfers.TransfersRepository
import com.belrelia.sdk.tickets.api.wallet.GoogleWalletApi
import com.belrelia.sdk.tickets.cache.CacheManager
import com.belrelia.sdk.tickets.managers.ConversionManager
import com.belrelia.sdk.tickets.managers.OrderDetailsManager
import com.belrelia.sdk.tickets.managers.OrderPatcher
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.RefundManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import com.belrelia.sdk.tickets.managers.SellDetailsManager
import com.belrelia.sdk.tickets.managers.TicketsManager
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsViewModel
import com.belrelia.sdk.tickets.ui.order.sell.SellValidationError
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsContract
import com.belrelia.sdk.tickets.ui.order.sell.details.ListingDetailsViewModel
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.tickets.analytics.TransferAnalytics
import com.belrelia.sdk.tickets.managers.TransferDetailsManager
import com.belrelia.sdk.tickets.managers.TransfersManager
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsContract.ChangeNewRecipientEvent
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsViewModel
import com.belrelia.sdk.tickets.utils.contacts.ContactProvider
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.ksp.generated.getCom_axs_sdk_payments_Payments
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Selling, transferring and editing a listing through their view models, wired the way the Tickets
 * Koin module wires them (that module waits on the your-events screens), with the payments plugin's
 * module loaded, against the ticketing stand-in, for member 42 whose profile the sign-in part stores.
 * Only seats in the plain Available state can be sold or transferred (TicketsManager.isTicketAvailableForOperations).
 */
@RunWith(RobolectricTestRunner::class)
class TicketFlowsJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var orders: OrdersManager
    private lateinit var resale: ResaleManager
    /**
     * Factory from an order id to a new sell view model; each call builds a fresh one over the
     * shared managers.
     */
    private lateinit var sell: (String) -> SellTicketsViewModel
    /**
     * Factory taking an order id and the MessageQueue the transfer view model will use, so a test
     * can post messages onto that same queue.
     */
    private lateinit var transfer: (String, MessageQueue) -> TransferTicketsViewModel

    @Before
    fun start() {
        sdk = SdkStandIn.sellableTickets()
        // The SDK starts with only feature flags and auth. The payments module is added to its
        // Koin container right after, before anything below resolves from it.
        AXSSdk.use(listOf(AXSFeatureFlags(), AXSAuth())).init(context, AXSConfigBuilder("12_client", "secret").build())
        val koin = AXSSdk.getKoin()
        koin.loadModules(listOf(getCom_axs_sdk_payments_Payments()))
        val profiles = koin.get<ProfileManager>()
        // The profile is stored before any manager is built or called. Its single linked flash
        // user carries member 42's ids.
        profiles.storeUserProfile(
            AXSUserProfile(
                id = "42", firstName = "Fan", lastName = "Member", email = "fan@example.com", phone = null,
                isMarketingConsent = null, acceptedPrivacyPolicyUrl = null, acceptedTermsUrl = null, isNative = true,
                facebookInfo = null, blizzardInfo = null, appleInfo = null, location = null,
                token = AXSAccessToken("42", "refresh-42"), covidNoticeAcceptedEvents = emptyList(),
                isTempAccount = false, linkedFlashUsers = listOf(AXSFlashUser(memberId = 42, mobileId = 942, region = AXSRegionData.US, regionId = "1")),
            ),
        )
        // Inside this block each bare get() resolves a constructor argument from the loaded
        // modules by its type. named(...) picks one of several registrations of the same type.
        with(koin) {
            val dates = DateMapper()
            val refunds = RefundMapper(dates)
            // This one HostResolver, registered under UnifiedAccounts, is passed to every API
            // built below.
            val accounts = get<HostResolver>(named("UnifiedAccounts"))
            // One DateMapper and one RefundMapper serve the seat, listing, refund and order
            // mappers alike.
            val mapper = OrderHistoryMapper(
                OrderMapper(
                    EventMapper(VenueMapper(), SafetyIconMapper(), RelatedMediaMapper()),
                    SeatMapper(ForwardInformationMapper(), ListingMapper(dates), refunds, dates),
                    refunds, dates, BillingInfoMapper(), TaxMapper(), StringProvider(context),
                ),
                get(),
            )
            orders = OrdersManager(
                profiles,
                OrderHistoryRepository(
                    OrderHistoryApi(get(), get(), accounts, get(), get(), get()),
                    PurchasedOrdersApi(get(), accounts, get(), get()),
                    CacheManager(get(), get()),
                    mapper,
                    PurchasedOrdersMapper(PurchasedOrderMapper(dates, BillingInfoMapper(), TaxMapper(), RelatedMediaMapper(), VenueMapper())),
                ),
                get(), get(),
            )
            // The same OrderPatcher, built over this OrdersManager, is handed to TicketsManager,
            // RefundManager and ResaleManager.
            val patcher = OrderPatcher(orders)
            val repository = TicketsRepository(
                TicketsApi(get(), get(), get(named("Dotcom")), accounts, get(named("Web")), get(named("UnifiedSockets")), get()),
                GoogleWalletApi(get(), accounts, get(), get()),
            )
            val transfers = TransfersRepository(TransfersApi(get(), get(), get(named("Dotcom")), accounts, get(), TransfersApiParser(get())))
            val tickets = TicketsManager(patcher, profiles, repository, transfers, get(), get(), get(), get())
            val refund = RefundManager(repository, profiles, tickets, patcher)
            // Kept in a field because tests create listings and read active listings through it
            // directly.
            resale = ResaleManager(ResaleRepository(ResaleApi(accounts, get(), get(), ListingApiParser())), profiles, orders, tickets, refund, patcher, get(), get(), get())
            val details = OrderDetailsManager(orders, tickets, refund, get())
            val conversion = ConversionManager(TicketsConversionRepository(TicketsConversionApi(get(), accounts, get(), get())))
            // Each SellTicketsViewModel gets its own SellDetailsManager, AsyncLoader and
            // MessageQueue. The orders, resale, tickets, refund, profiles, details and conversion
            // objects are shared with the other factories.
            sell = { orderId ->
                SellTicketsViewModel(
                    orderId, orders, get(), get(), get(), conversion, get(), get(), get(),
                    SellDetailsManager(resale, tickets, refund, orders, profiles, get(), get(), get()), details, profiles,
                    get(), resale, SellAnalytics(get()), PaymentAnalytics(get(), profiles), AsyncLoader(), MessageQueue(),
                )
            }
            // TransferDetailsManager and TransfersManager are built on each call. The caller's
            // MessageQueue is used where the sell factory makes a new one.
            transfer = { orderId, messages ->
                TransferTicketsViewModel(
                    orderId, orders, tickets, get(), details, TransferDetailsManager(tickets, refund, profiles, get(), orders), get(),
                    conversion, TransfersManager(transfers), profiles, messages, TransferAnalytics(get(), get()),
                    ContactProvider(context, get()), get(), get(), get(), AsyncLoader(),
                )
            }
        }
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /**
     * Reloads with ignoreCache on every call, so each result reflects what the server holds after
     * the latest change. first throws if no order has that event title.
     */
    private fun spurs(): AXSOrder = runBlocking {
        orders.reloadAll(ignoreCache = true).execute().getOrThrow().orders.first { it.event.title == "Rockets vs. Spurs" }
    }

    /** Runs the main looper (where the view models' work lands) until [done] holds. */
    private fun <T> awaitUntil(value: () -> T, done: (T) -> Boolean): T {
        // Uses a 20-second deadline. On timeout the last value is returned rather than an error
        // thrown, so callers assert on it with a message showing what was seen.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            // Idling first runs pending main-looper tasks, so the value read next includes work
            // posted since the previous poll.
            shadowOf(Looper.getMainLooper()).idle()
            val current = value()
            if (done(current) || System.currentTimeMillis() > end) return current
            // Sleeping 20 ms between polls gives work off the main looper time to progress before
            // the next idle.
            Thread.sleep(20)
        }
    }

    @Test
    fun listingTicketsForSalePostsTheSeatsAtThePriceToTheStandIn() {
        val order = spurs()
        val model = sell(order.uniqueOrderId)
        val effects = mutableListOf<SellTicketsContract.Effect>()
        // Effects are collected from the start, on the view model's own scope, so none sent during
        // the flow is missed. The collector itself runs when the main looper is idled.
        model.viewModelScope.launch { model.effect.collect { effects += it } }
        // The order opened for sale is picked by itself (which starts its input afresh); the fan
        // then picks seat 7 and a price.
        awaitUntil({ runBlocking { model.state.orderData.first().selectedOrder } }) { it != null }
        // One more idle lets the pending work from that pick run before the seat is chosen.
        shadowOf(Looper.getMainLooper()).idle()
        model.setEvent(SellTicketsContract.Event.ChangeTicketSelection(order.tickets.first { it.seat == "7" }, true))
        // The price is sent only once seat 7 shows as selected in state.
        awaitUntil({ runBlocking { model.state.orderData.first().selectedTickets } }) { it.isNotEmpty() }
        model.setEvent(SellTicketsContract.Event.ChangePricePerTicket(60.0))
        model.setEvent(SellTicketsContract.Event.ListTickets)

        // Returns once any TicketsListed effect has arrived, or at the deadline with the effects
        // seen so far, which the assertion message prints.
        val seen = awaitUntil({ effects.toList() }) { list -> list.any { it is SellTicketsContract.Effect.TicketsListed } }
        assertTrue("effects: $seen", seen.any { it is SellTicketsContract.Effect.TicketsListed })
        // single() throws unless exactly one active listing exists on the reloaded order.
        val listed = resale.getActiveListings(listOf(spurs())).single()
        assertEquals(listOf("7"), listed.tickets.map { it.seat })
        assertEquals(60.0, listed.listing.pricePerTicket!!, 0.001)
    }

    @Test
    fun aPriceOutsideTheSeatsRangeOrNotAboveZeroIsRefused() {
        val order = spurs()
        val model = sell(order.uniqueOrderId)
        awaitUntil({ runBlocking { model.state.orderData.first().selectedOrder } }) { it != null }
        model.setEvent(SellTicketsContract.Event.ChangeTicketSelection(order.tickets.first { it.seat == "7" }, true))
        // Moves to the personalize step before any price is set; validation errors are then read
        // from state for each price.
        model.setEvent(SellTicketsContract.Event.GoToMode(SellTicketsContract.Mode.PersonalizeListing))
        fun errorsAt(price: Double): List<SellValidationError> {
            model.setEvent(SellTicketsContract.Event.ChangePricePerTicket(price))
            // The wait stops on the first non-empty error list. At 60.0 no errors are expected, so
            // the price check makes the wait stop after one poll instead of running to the
            // deadline.
            return awaitUntil({ runBlocking { model.state.validationErrors.first() } }) { it.isNotEmpty() || price == 60.0 }
        }
        // The seat may be listed for 20 to 500.
        assertEquals(listOf(SellValidationError.BelowMinimumPrice), errorsAt(10.0))
        // 900 is above the seat's maximum, so only ExceedsMaximumPrice is reported.
        assertEquals(listOf(SellValidationError.ExceedsMaximumPrice), errorsAt(900.0))
        // Zero fails two checks at once, being under the minimum and not above zero, which gives
        // both errors in that order.
        assertEquals(listOf(SellValidationError.BelowMinimumPrice, SellValidationError.InvalidPriceAmount), errorsAt(0.0))
        assertEquals(emptyList<SellValidationError>(), errorsAt(60.0))
    }

    @Test
    fun transferringASeatByEmailSendsItToTheRecipient() {
        val order = spurs()
        val messages = MessageQueue()
        val model = transfer(order.uniqueOrderId, messages)
        val effects = mutableListOf<TransferTicketsContract.Effect>()
        model.viewModelScope.launch { model.effect.collect { effects += it } }
        // Seat selection waits until the order's available tickets have loaded into state.
        awaitUntil({ runBlocking { model.state.ticketsData.first().availableTickets } }) { it.isNotEmpty() }
        // Seat 8, then the recipient's name and e-mail, then the review sends it.
        model.setEvent(TransferTicketsContract.Event.ChangeTicketSelection(order.tickets.first { it.seat == "8" }, true))
        // The first NextMode leaves seat selection for the recipient form. The second, after the
        // four recipient fields are set, moves to the review step, where Transfer is sent.
        model.setEvent(TransferTicketsContract.Event.NextMode)
        listOf(
            ChangeNewRecipientEvent.ChangeFirstName("Fan"),
            ChangeNewRecipientEvent.ChangeLastName("Friend"),
            ChangeNewRecipientEvent.ChangeEmail("friend@example.com"),
            ChangeNewRecipientEvent.ChangeConfirmEmail("friend@example.com"),
        ).forEach { model.setEvent(TransferTicketsContract.Event.ChangeNewRecipientData(it)) }
        model.setEvent(TransferTicketsContract.Event.NextMode)
        model.setEvent(TransferTicketsContract.Event.Transfer)
        // Sending asks for the one-time code first; once it passes, the transfer goes out with it.
        awaitUntil({ effects.toList() }) { list -> list.any { it is TransferTicketsContract.Effect.GoToOtp } }
        // The test answers GoToOtp by posting OtpPassed on the same MessageQueue that was handed
        // to the view model.
        runBlocking { messages.send(OtpContract.Message.OtpPassed("verified", null)) }

        val seen = awaitUntil({ effects.toList() }) { list -> list.any { it is TransferTicketsContract.Effect.GoNext } }
        assertTrue("effects: $seen", seen.any { it is TransferTicketsContract.Effect.GoNext })
        val seat8 = spurs().tickets.first { it.seat == "8" }
        // The reloaded seat 8 must now be FsForwarded and must name the recipient's e-mail.
        assertEquals(AXSTicket.Status.FsForwarded, seat8.status)
        assertEquals("friend@example.com", seat8.forwardedTo?.email)
    }

    @Test
    fun theListingDetailsChangeTheListedPriceAndThenTakeTheListingDown() {
        val order = spurs()
        val seat7 = order.tickets.first { it.seat == "7" }
        runBlocking {
            resale.createListing(
                AXSOfferListing(pricePerTicket = 60.0, quantity = 1), order, listOf(seat7.id), "verified",
            ).execute().getOrThrow()
        }
        // The listing id is read from a reloaded order, because order was fetched before the
        // listing existed. Both !! fail the test if seat 7 has no listing or the listing has no
        // id.
        val listingId = spurs().tickets.first { it.seat == "7" }.listing!!.id!!
        // The view model is built directly; its fourth argument is resolved from Koin by type.
        val model = ListingDetailsViewModel(listingId, order.uniqueOrderId, orders, AXSSdk.getKoin().get(), resale, AsyncLoader(), MessageQueue())

        // Events are sent in this order: Edit opens the form, ChangePrice sets 75.0, and
        // UpdateListing submits it.
        model.setEvent(ListingDetailsContract.Event.Edit)
        model.setEvent(ListingDetailsContract.Event.ChangePrice(75.0))
        model.setEvent(ListingDetailsContract.Event.UpdateListing)
        // Polls reloaded orders until seat 7's price reads 75.0. On timeout the value may be
        // another price or null, which fails the check below.
        val updated = awaitUntil({ spurs().tickets.first { it.seat == "7" }.listing?.pricePerTicket }) { it == 75.0 }
        assertEquals(75.0, updated!!, 0.001)

        model.setEvent(ListingDetailsContract.Event.DeleteListing)
        // Passes once the reloaded orders show no active listing, or returns at the deadline with
        // what remains.
        val active = awaitUntil({ resale.getActiveListings(listOf(spurs())) }) { it.isEmpty() }
        assertTrue(active.isEmpty())
    }
}
