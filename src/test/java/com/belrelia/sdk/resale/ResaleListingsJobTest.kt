/*
 * Wires the ticketing managers by hand on top of the SDK's Koin and tests the listings view models
 * and the resale reducer against the SdkStandIn server. start initialises AXSSdk directly with
 * feature flags and auth, then stores member 42's profile. It builds OrdersManager from the order
 * history repository and its mapper tree. It builds ResaleManager from a resale repository, a
 * TicketsManager, a RefundManager and an OrderPatcher over that same OrdersManager. The test lists
 * one seat, builds an active and a sold ListingsViewModel, and polls their state with a local
 * waitFor that idles the main looper. It then reads the hub's counts from ResaleReducer.
 */
package com.belrelia.sdk.resale

import android.content.Context
import android.os.Looper
import com.belrelia.sdk.AXSConfigBuilder
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizationEntryHandler
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.resale.ui.listings.ListingsContract
import com.belrelia.sdk.resale.ui.listings.ListingsViewModel
import com.belrelia.sdk.resale.ui.reducers.ResaleReducer
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.tickets.api.OrderHistoryRepository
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
import com.belrelia.sdk.tickets.managers.OrderPatcher
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.RefundManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import com.belrelia.sdk.tickets.managers.TicketsManager
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.TicketsModule

/**
 * The resale hub's listings against the ticketing stand-in, for member 42: the tickets managers are
 * wired the way the Tickets Koin module wires them (that module is not in the build yet).
 */
@RunWith(RobolectricTestRunner::class)
class ResaleListingsJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Set in start and shared by OrdersManager, TicketsManager, ResaleManager and each view
     * model's AxsAuthorizationEntryHandler.
     */
    private lateinit var profiles: ProfileManager
    /**
     * The one OrdersManager instance is handed to the patcher, ResaleManager and both view models,
     * so listing through resale and reading through orders work on the same object.
     */
    private lateinit var orders: OrdersManager
    private lateinit var resale: ResaleManager

    @Before
    fun start() {
        // sdk.start is not called in this file; the SDK is initialised directly on the next line
        // with a config built from a client id and secret.
        sdk = SdkStandIn("tickets/") { TicketsModule.register(it, File("stubs/server/data")) }
        AXSSdk.use(listOf(AXSFeatureFlags(), AXSAuth())).init(context, AXSConfigBuilder("12_client", "secret").build())
        // Inside with, every bare get() resolves by type from the SDK's Koin.
        with(AXSSdk.getKoin()) {
            profiles = get()
            // Only id, names, email, the native flag and the token carry values; every other field
            // is null, empty or false.
            profiles.storeUserProfile(
                AXSUserProfile(
                    id = "42", firstName = "Fan", lastName = "Member", email = "fan@example.com", phone = null,
                    isMarketingConsent = null, acceptedPrivacyPolicyUrl = null, acceptedTermsUrl = null, isNative = true,
                    facebookInfo = null, blizzardInfo = null, appleInfo = null, location = null,
                    token = AXSAccessToken("42", "refresh-42"), covidNoticeAcceptedEvents = emptyList(),
                    isTempAccount = false, linkedFlashUsers = emptyList(),
                )
            )
            // One DateMapper and one RefundMapper are shared by every mapper below that takes
            // them.
            val dates = DateMapper()
            val refunds = RefundMapper(dates)
            // The UnifiedAccounts resolver is shared by the order history, purchased orders,
            // tickets, wallet, transfers and resale APIs below.
            val accounts = get<HostResolver>(named("UnifiedAccounts"))
            // The repository takes both the order history API and the purchased orders API, a
            // CacheManager, and a mapper for each kind of response.
            orders = OrdersManager(
                profiles,
                OrderHistoryRepository(
                    OrderHistoryApi(get(), get(), accounts, get(), get(), get()),
                    PurchasedOrdersApi(get(), accounts, get(), get()),
                    CacheManager(get(), get()),
                    OrderHistoryMapper(
                        OrderMapper(
                            EventMapper(VenueMapper(), SafetyIconMapper(), RelatedMediaMapper()),
                            SeatMapper(ForwardInformationMapper(), ListingMapper(dates), refunds, dates),
                            refunds, dates, BillingInfoMapper(), TaxMapper(), StringProvider(context),
                        ),
                        get(),
                    ),
                    PurchasedOrdersMapper(PurchasedOrderMapper(dates, BillingInfoMapper(), TaxMapper(), RelatedMediaMapper(), VenueMapper())),
                ),
                get(), get(),
            )
            // The patcher wraps orders and goes to TicketsManager, RefundManager and
            // ResaleManager, so all three patch the same OrdersManager.
            val patcher = OrderPatcher(orders)
            // TicketsApi also takes the Dotcom, Web and UnifiedSockets resolvers alongside
            // UnifiedAccounts.
            val ticketsRepository = TicketsRepository(
                TicketsApi(get(), get(), get(named("Dotcom")), accounts, get(named("Web")), get(named("UnifiedSockets")), get()),
                GoogleWalletApi(get(), accounts, get(), get()),
            )
            val transfers = TransfersRepository(TransfersApi(get(), get(), get(named("Dotcom")), accounts, get(), TransfersApiParser(get())))
            val tickets = TicketsManager(patcher, profiles, ticketsRepository, transfers, get(), get(), get(), get())
            // ResaleManager gets the orders and tickets managers built above, plus a RefundManager
            // over the same ticket repository and patcher.
            resale = ResaleManager(
                ResaleRepository(ResaleApi(accounts, get(), get(), ListingApiParser())),
                profiles, orders, tickets, RefundManager(ticketsRepository, profiles, tickets, patcher), patcher, get(), get(), get(),
            )
        }
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /**
     * Reads every 20 ms for up to 20 seconds, idling the main looper between reads so posted work
     * runs; it returns the last value even if done never held, leaving the caller's asserts to
     * fail.
     */
    private fun <T> waitFor(read: () -> T, done: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 20_000
        var value = read()
        while (!done(value) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            value = read()
        }
        return value
    }

    @Test
    fun theActiveListingsFillWithTheSeatJustListedAndTheSoldOnesStayEmpty() = runBlocking {
        // The order is loaded first so createListing gets both the order and the id of its seat 7
        // ticket.
        val order = orders.reloadAll(ignoreCache = true).execute().getOrThrow().orders.first { it.event.title == "Rockets vs. Spurs" }
        resale.createListing(AXSOfferListing(pricePerTicket = 60.0, quantity = 1), order, listOf(order.tickets.first { it.seat == "7" }.id), "verified")
            .execute().getOrThrow()

        // The second argument picks active (true) or sold (false) listings; each model has its own
        // MessageQueue and AsyncLoader but shares orders and resale.
        val active = ListingsViewModel(AxsAuthorizationEntryHandler(profiles), true, MessageQueue(), AsyncLoader(), orders, resale)
        val sold = ListingsViewModel(AxsAuthorizationEntryHandler(profiles), false, MessageQueue(), AsyncLoader(), orders, resale)
        // A pull to refresh reloads the order history behind the listings.
        active.setEvent(ListingsContract.Event.Reload)

        // Waits for the active model to show a listing; there must be exactly one, for seat 7 at
        // 60.0.
        val listed = waitFor({ active.state.value }) { it.listings.isNotEmpty() }
        assertTrue(listed.active)
        assertEquals(listOf("7"), listed.listings.single().tickets.map { it.seat })
        // A tolerance of 0.001 is used to compare the doubles.
        assertEquals(60.0, listed.listings.single().listing.pricePerTicket!!, 0.001)
        // Waits for the sold model's active flag to be false; its listings must then be empty,
        // since the only listing made here is still active.
        assertFalse(waitFor({ sold.state.value }) { !it.active }.active)
        assertTrue(sold.state.value.listings.isEmpty())

        // The resale hub counts the same listing.
        val hub = withTimeout(20_000) { ResaleReducer(resale, orders).data.first() }
        // withTimeout caps the wait for the reducer's first data at 20 seconds; that data must
        // count the same single active listing and no sold ones.
        assertEquals(1, hub.activeListings.size)
        assertTrue(hub.soldListings.isEmpty())
    }
}
