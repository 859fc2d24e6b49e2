package com.belrelia.sdk.tickets

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.rememberNavController
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.ui.mfa.otp.entry.OtpContract
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.analytics.TransferAnalytics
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
import com.belrelia.sdk.tickets.managers.TicketsManager
import com.belrelia.sdk.tickets.managers.TransferDetailsManager
import com.belrelia.sdk.tickets.managers.TransfersManager
import com.belrelia.sdk.tickets.navigation.TransferNavigation
import com.belrelia.sdk.tickets.ui.order.transfer.TransferTicketsViewModel
import com.belrelia.sdk.tickets.ui.order.transfer.details.flash.TransferFlashDetailsViewModel
import com.belrelia.sdk.tickets.ui.order.transfer.success.TransferSuccessViewModel
import com.belrelia.sdk.tickets.utils.contacts.ContactProvider
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.AxsSdkApp
import com.belrelia.sdk.ui.navigation.AppInfo
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import com.belrelia.sdk.ui.navigation.rememberAxsNavHostController
import com.belrelia.sdk.ui.theme.AxsTheme
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinIsolatedContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.TicketsModule

/**
 * The transfer screens as the tickets plugin's graph shows them (TransferNavigation, with the
 * sign-in plugin's one-time code screen beside it), their view models made the way the Tickets
 * Koin module makes them (that module waits on the plugin class), against the ticketing stand-in,
 * for member 42 whose profile the sign-in part stores.
 */
@RunWith(RobolectricTestRunner::class)
class TransferScreensJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var orders: OrdersManager
    private lateinit var tickets: TicketsManager

    @Before
    fun start() {
        // The sample orders, with seats in the plain Available state (1) that transferring asks for.
        val data = Files.createTempDirectory("tickets").toFile()
        File(data, "tickets/orders").mkdirs()
        File(data, "tickets/orders/42.json").writeText(File("stubs/server/data/tickets/orders/42.json").readText().replace("\"statusId\": 10", "\"statusId\": 1"))
        sdk = SdkStandIn("tickets/") { TicketsModule.register(it, data) }
        // Started and up before the profile is stored, so the sign-in plugin's start does not drop it.
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSAuth()))
        val koin = AXSSdk.getKoin()
        val profiles = koin.get<ProfileManager>()
        profiles.storeUserProfile(
            AXSUserProfile(
                id = "42", firstName = "Fan", lastName = "Member", email = "fan@example.com", phone = null,
                isMarketingConsent = null, acceptedPrivacyPolicyUrl = null, acceptedTermsUrl = null, isNative = true,
                facebookInfo = null, blizzardInfo = null, appleInfo = null, location = null,
                token = AXSAccessToken("42", "refresh-42"), covidNoticeAcceptedEvents = emptyList(),
                isTempAccount = false, linkedFlashUsers = listOf(AXSFlashUser(memberId = 42, mobileId = 942, region = AXSRegionData.US, regionId = "1")),
            ),
        )
        with(koin) {
            val dates = DateMapper()
            val refunds = RefundMapper(dates)
            val accounts = get<HostResolver>(named("UnifiedAccounts"))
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
            val patcher = OrderPatcher(orders)
            val repository = TicketsRepository(
                TicketsApi(get(), get(), get(named("Dotcom")), accounts, get(named("Web")), get(named("UnifiedSockets")), get()),
                GoogleWalletApi(get(), accounts, get(), get()),
            )
            val transfers = TransfersRepository(TransfersApi(get(), get(), get(named("Dotcom")), accounts, get(), TransfersApiParser(get())))
            tickets = TicketsManager(patcher, profiles, repository, transfers, get(), get(), get(), get())
            val refund = RefundManager(repository, profiles, tickets, patcher)
            val details = OrderDetailsManager(orders, tickets, refund, get())
            val conversion = ConversionManager(TicketsConversionRepository(TicketsConversionApi(get(), accounts, get(), get())))
            loadModules(listOf(module {
                factory { (orderId: String) ->
                    TransferTicketsViewModel(
                        orderId, orders, tickets, get(), details, TransferDetailsManager(tickets, refund, profiles, get(), orders), get(),
                        conversion, TransfersManager(transfers), profiles, get(), TransferAnalytics(get(), get()),
                        ContactProvider(context, get()), get(), get(), get(), AsyncLoader(),
                    )
                }
                factory { (orderId: String, toText: Boolean, count: Int, recipient: AXSTransferRecipient) ->
                    TransferSuccessViewModel(orderId, toText, count, recipient, orders, get(), get())
                }
                factory { TransferAnalytics(get(), get()) }
                factory { (transferId: String, orderId: String) ->
                    TransferFlashDetailsViewModel(transferId, orderId, orders, tickets, AsyncLoader(), get())
                }
            }))
        }
    }

    @After
    fun stop() {
        sdk.stop()
    }

    private fun spurs(): AXSOrder = runBlocking {
        orders.reloadAll(ignoreCache = true).execute().getOrThrow().orders.first { it.event.title == "Rockets vs. Spurs" }
    }

    /** The transfer graph and the sign-in plugin's graph (its one-time code screen), opened at [route]. */
    private fun open(route: Any): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val graph = object : AxsNavigationGraph() {
            override fun register(builder: NavGraphBuilder) = Unit
            override fun start(builder: NavGraphBuilder, appInfo: AppInfo) {
                TransferNavigation().start(builder, appInfo)
                AXSSdk.get(AXSAuth::class).ui(appInfo).start(builder, appInfo)
            }
        }
        activity.setContent {
            KoinIsolatedContext(context = AXSSdk.koinApp) {
                val navigator = rememberAxsNavHostController(rememberNavController(), activity)
                val appInfo = AppInfo(isAxsApp = false)
                AxsTheme {
                    AxsSdkApp(graph = graph, startDestination = route, appInfo = appInfo, navController = navigator)
                }
            }
        }
        return activity
    }

    private fun waitFor(message: () -> String = { "" }, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(message(), condition())
    }

    private fun View.nodes(): List<SemanticsNode> = when (this) {
        is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
        else -> emptyList()
    }

    /** The node tagged, described or reading [key]. */
    private fun ComponentActivity.node(key: String): SemanticsNode? = window.decorView.nodes().firstOrNull { node ->
        node.config.getOrNull(SemanticsProperties.TestTag) == key ||
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(key) == true ||
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == key } == true
    }

    private fun ComponentActivity.texts() =
        window.decorView.nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps [key] (or the control holding it) once it is shown and enabled. */
    private fun ComponentActivity.tap(key: String) {
        fun target() = node(key)?.let { found -> generateSequence(found) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config } }
        waitFor({ "no enabled $key in ${texts()}" }) { target()?.let { SemanticsProperties.Disabled !in it.config } == true }
        target()!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun ComponentActivity.type(tag: String, text: String) {
        waitFor({ "no $tag in ${texts()}" }) { node(tag)?.config?.getOrNull(SemanticsActions.SetText) != null }
        node(tag)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    @Test
    fun theScreensSendThePickedSeatToTheRecipientAfterTheOneTimeCode() {
        val activity = open(AXSTicketsUI.TransferUI.TransferTickets(spurs().uniqueOrderId))

        activity.tap("Seat : 8 ;")
        activity.tap("Continue")
        activity.type("FirstNameField", "Fan")
        activity.type("LastNameField", "Friend")
        activity.type("EmailField", "friend@example.com")
        activity.type("ConfirmEmailField", "friend@example.com")
        activity.tap("Continue")
        activity.tap("Confirm transfer")
        // Sending opens the one-time code screen; it answers on the SDK's message queue and closes.
        waitFor({ "still on review: ${activity.texts()}" }) { activity.node("Confirm transfer") == null }
        runBlocking { AXSSdk.getKoin().get<MessageQueue>().send(OtpContract.Message.OtpPassed("verified", null)) }
        activity.onBackPressedDispatcher.onBackPressed()

        waitFor({ "shown: ${activity.texts()}" }) { activity.node("View transfers") != null }
        val seat8 = spurs().tickets.first { it.seat == "8" }
        assertEquals(AXSTicket.Status.FsForwarded, seat8.status)
        assertEquals("friend@example.com", seat8.forwardedTo?.email)
    }

    @Test
    fun theDetailsShowAPendingTransferAndItsRecallBringsTheSeatBack() {
        val order = spurs()
        val recipient = AXSTransferRecipient(firstName = "Fan", lastName = "Friend", email = "friend@example.com")
        runBlocking { tickets.transferMobileIdTickets(listOf(order.tickets.first { it.seat == "8" }.id), order, recipient, "verified").execute().getOrThrow() }
        val transfer = spurs().tickets.first { it.seat == "8" }.forwardedTo!!

        val activity = open(AXSTicketsUI.TransferUI.TransferDetails(transfer, order))
        waitFor({ "shown: ${activity.texts()}" }) { activity.node("friend@example.com") != null && activity.node("Transfer pending") != null }
        activity.tap("Recall transfer")

        waitFor { spurs().tickets.first { it.seat == "8" }.forwardedTo == null }
        assertNull(spurs().tickets.first { it.seat == "8" }.forwardedTo)
    }
}
