package com.belravel.integrations.flashseats

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.account.integration.AXSAccountActivity
import com.belrelia.sdk.auth.integration.AXSSignInActivity
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.resale.integration.AXSActiveListingsActivity
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.integration.order.AXSTicketDetailsActivity
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import com.belrelia.sdk.tickets.integration.tickets.AXSYourEventsActivity
import com.belravel.common.android.bus.events.ThirdPartySDKLoginEvent
import com.belravel.common.android.bus.events.ThirdPartySDKLogoutEvent
import com.belravel.common.android.thirdparty.ThirdPartySDKProviderType
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.thirdparty.data.AuthenticationType
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.belravel.integrations.flashseats.resolvers.fanAccount.FanAccountActivity
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.ThirdPartySSOLoginActivity
import com.belravel.nba.mobile.accounts.data.RegistrationData
import com.belravel.integrations.flashseats.sso.AXSExperienceLaunchActivity
import com.belravel.nba.mobile.application.IntegrationInitializer
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolverImpl
import com.belravel.nba.rockets.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ConfigModule
import server.SdkModule
import server.ScreensModule
import server.SdkRestModule
import server.SsoModule
import server.TicketsModule

/**
 * The AXS_* links as the app resolves them (IntegrationInitializer's resolvers on the app's link
 * resolver): the launcher loads the AXS_CONFIG answer from the config stand-in, starts the SDK,
 * asks for sign-in when needed and then opens the link's SDK screen with the ticketing stand-in's data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AXSLinksJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        val data = File("stubs/server/data")
        sdk = SdkStandIn("tickets/") {
            TicketsModule.register(it, data); ConfigModule.register(it, data); SdkModule.register(it, null); SdkRestModule.register(it, null); SsoModule.register(it, null); ScreensModule.register(it, null)
        }
        // what the app's Application does before the bridge starts
        YinzThirdPartyIntegrationManager.init()
        YCUrlResolver.init(YCUrlResolverImpl(Activity::class.java))
        IntegrationInitializer().init(Robolectric.buildActivity(Activity::class.java).create().get())
        val before = runCatching { AXSSdk.koinApp }.getOrNull()
        AXSIntegration.initAXSIntegration(
            context, sdk.base.removeSuffix("tickets/") + "config", context.getString(R.string.AXS_CONFIG),
            context.getString(R.string.axs_client_id), "", "",
        )
        // links are tapped once the app's start has set the SDK up from its AXS_CONFIG answer, as a user
        // taps them; its late setup would replace the SDK under a launcher's sign-in or screen
        waitFor({ "the SDK did not start" }) { runCatching { AXSSdk.koinApp }.getOrNull().let { it != null && it !== before } }
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /** Member 42 of the ticketing stand-in (Flash Seats member 42, mobile id 942, in the US), signed in. */
    private fun signIn() = AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(
        AXSUserProfile(
            id = "42", firstName = "Fan", lastName = "Member", email = "fan@example.com", phone = null,
            isMarketingConsent = null, acceptedPrivacyPolicyUrl = null, acceptedTermsUrl = null, isNative = true,
            facebookInfo = null, blizzardInfo = null, appleInfo = null, location = null,
            token = AXSAccessToken("42", "refresh-42"), covidNoticeAcceptedEvents = emptyList(),
            isTempAccount = false,
            linkedFlashUsers = listOf(AXSFlashUser(memberId = 42, mobileId = 942, region = AXSRegionData.US, regionId = "1")),
        )
    )

    private fun waitFor(message: () -> String = { "" }, activity: Activity? = null, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            // Compose lays out a change only when asked on this host (see EventsScreensTest.waitFor).
            activity?.window?.decorView?.roots()?.map { it as ViewRootForTest }
                ?.filter { it.hasPendingMeasureOrLayout }?.forEach { it.view.requestLayout() }
            Thread.sleep(20)
        }
        assertTrue(message(), condition())
    }

    private fun View.roots(): List<RootForTest> = when (this) {
        is RootForTest -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).roots() }
        else -> emptyList()
    }

    private fun Activity.texts(): List<String> = window.decorView.roots().flatMap { root ->
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }

    /** Resolves the link as a tap does, starts the launcher it names and returns it with the screen it opens. */
    private fun tap(link: String): Pair<Activity, Intent> {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = YCUrlResolver.get().resolveUrl(YCUrl(link), home, URLResolver.LaunchType.DO_NOT_LAUNCH)!!
        val launcher = Robolectric.buildActivity(AXSExperienceLaunchActivity::class.java, intent).setup().get()
        waitFor({ "nothing opened from $link" }) { shadowOf(launcher).peekNextStartedActivity() != null }
        return launcher to shadowOf(launcher).nextStartedActivity
    }

    /** Taps the link, which asks for sign-in; signs member 42 in and returns the SDK screen the launcher then opens. */
    private fun openSignedIn(link: String): Intent {
        val (launcher, signIn) = tap(link)
        assertEquals(AXSSignInActivity::class.java.name, signIn.component!!.className)
        signIn()
        shadowOf(launcher).receiveResult(signIn, Activity.RESULT_OK, null)
        waitFor({ "nothing opened after sign-in from $link" }) { shadowOf(launcher).peekNextStartedActivity() != null }
        return shadowOf(launcher).nextStartedActivity
    }

    private fun <T : Activity> show(screen: Intent, vararg expected: String): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(screen.component!!.className) as Class<T>
        val activity = Robolectric.buildActivity(type, screen).setup().get()
        waitFor({ "shown: " + activity.texts() }, activity) { activity.texts().let { shown -> expected.all { e -> shown.any { e in it } } } }
        return activity
    }

    @Test
    fun myEventsAsksForSignInThenShowsTheMembersEvents() {
        val events = openSignedIn("yc://feature/AXS_MY_EVENTS")
        assertEquals(AXSYourEventsActivity::class.java.name, events.component!!.className)
        show<Activity>(events, "Rockets vs. Spurs")
    }

    @Test
    fun myEventsOpensStraightAwayForASignedInMember() {
        signIn()
        val (launcher, events) = tap("yc://feature/AXS_MY_EVENTS")
        assertEquals(AXSYourEventsActivity::class.java.name, events.component!!.className)
        assertFalse("the launcher closed before its config was loaded", launcher.isFinishing)
    }

    @Test
    fun aConfigIdNotYetSavedIsLookedUpOnTheConfigServer() {
        // a first start: nothing saved yet, and the start's own request has not answered
        context.getSharedPreferences("PREF AXS CONFIG FILE", 0).edit().clear().commit()
        AXSConfigManager.init(context, sdk.base.removeSuffix("tickets/") + "config", context.getString(R.string.AXS_CONFIG),
            context.getString(R.string.axs_client_id), "", "")
        assertEquals("rockets", AXSConfigManager.getInstance().getConfigForID(context, "rockets").toBlocking().first().id)
    }

    @Test
    fun upcomingEventOpensTheFirstOrdersDetails() {
        val details = openSignedIn("yc://feature/AXS_UPCOMING_EVENT")
        assertEquals(AXSTicketDetailsActivity::class.java.name, details.component!!.className)
        assertTrue(details.getStringExtra("orderId")!!.startsWith("1001"))
        // the details screen itself stays on its spinner under this host (tickets code)
    }

    /** Points the SDK at the stand-in's services under [path]: "axs/" (account, payments) or "tickets/" (orders, listings). */
    private fun useServices(path: String) = System.setProperty(HostResolver.BASE_URL_PROPERTY, sdk.base.removeSuffix("tickets/") + path)

    @Test
    fun accountOpensWithoutSignInAndTheResaleLinksOpenTheirScreens() {
        useServices("axs/")
        val (launcher, account) = tap("yc://feature/AXS_ACCOUNT")
        assertEquals(AXSAccountActivity::class.java.name, account.component!!.className)
        assertTrue(launcher.isFinishing)
        show<Activity>(account, "Log in or sign up")

        val balance = openSignedIn("yc://feature/AXS_BALANCE_LIST")
        assertEquals("com.belrelia.sdk.resale.integration.AXSSalesBalanceListActivity", balance.component!!.className)
        show<Activity>(balance, "United States", "Sales balance", "$ 125.50")

        useServices("tickets/")
        val (_, listings) = tap("yc://feature/AXS_ACTIVE_LISTING")
        assertEquals(AXSActiveListingsActivity::class.java.name, listings.component!!.className)
        // its screen lists the seats of the member's cached orders: a seat listed at the stand-in shows once they
        // reload (as the SDK's sell flow does)
        val order = SdkStandIn.spurs()
        runBlocking {
            AXSSdk.getKoin().get<ResaleManager>().createListing(AXSOfferListing(pricePerTicket = 60.0, quantity = 1), order, listOf(order.tickets.first { it.seat == "7" }.id), "verified")
                .execute().getOrThrow()
        }
        SdkStandIn.spurs()
        show<Activity>(listings, "Rockets vs. Spurs")
    }

    @Test
    fun fanAccountLinkOpensTheEndpointPageAndFanAccountActivityLaunchesIt() {
        // the link opens the SDK's page without the launcher: the SDK started by the app's start
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val link = YCUrl("yc://feature/AXS_FAN_ACCOUNT?destination=fan/upgrades")
        val page = YCUrlResolver.get().resolveUrl(link, home, URLResolver.LaunchType.DO_NOT_LAUNCH)!!
        assertEquals("com.belrelia.sdk.account.integration.AXSFanAccountActivity", page.component!!.className)

        val host = Robolectric.buildActivity(FanAccountActivity::class.java, Intent().setData(Uri.parse("fan/upgrades"))).setup().get()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(page.component, opened.component)
        assertEquals(listOf("fan/upgrades", "fan/upgrades"), listOf(page.getStringExtra("endpoint"), opened.getStringExtra("endpoint")))
    }

    @Test
    fun signInPostsTheMemberToTheAppAndSignOutPostsTheLogout() {
        RxBus.getInstance().removeLastStickyEvent()
        // the app's own account, signed in to the app's SSO stand-in
        BelravelAccountManager.YC_AUTH_BASE_URL = sdk.base.removeSuffix("tickets/") + "sso"
        BelravelAccountManager.logoutSync(context)
        BelravelAccountManager.init(context)
        BelravelAccountManager.registerUser(AuthenticationType.BELRAVEL, RegistrationData().apply { setEmail("fan@example.com"); setPassword("s3cret") }, null)
        waitFor({ "the app's account did not sign in" }) { BelravelAccountManager.isUserAuthenticated() }
        val posted = mutableListOf<Any>()
        RxBus.getInstance().register(ThirdPartySDKLoginEvent::class.java) { posted += it }
        RxBus.getInstance().register(ThirdPartySDKLogoutEvent::class.java) { posted += it }

        openSignedIn("yc://feature/AXS_MY_EVENTS?logInToSSO=true")
        waitFor({ "posted: $posted" }) { posted.any { it is ThirdPartySDKLoginEvent } }
        val user = posted.filterIsInstance<ThirdPartySDKLoginEvent>().first().thirdPartySDKUserData
        assertEquals(listOf(ThirdPartySDKProviderType.AXS, "42", "42", "fan@example.com", "42", "942"),
            listOf(user.providerType, user.accessToken, user.userId, user.email, user.altUserId, user.mobileId))

        // the app hands the member's token to its SSO, which links the ticketing account to the app's account
        val link = shadowOf(context).nextStartedActivity
        assertEquals(ThirdPartySSOLoginActivity::class.java.name, link.component!!.className)
        Robolectric.buildActivity(ThirdPartySSOLoginActivity::class.java, link).setup()
        waitFor({ "the ticketing account was not linked" }) { BelravelAccountManager.isAccountLinked(AuthenticationType.AXS) }

        AXSIntegration.ycAuthProviderLogout(AuthenticationType.AXS)
        waitFor({ "posted: $posted" }) { posted.any { it is ThirdPartySDKLogoutEvent } }
        assertEquals(ThirdPartySDKProviderType.AXS, posted.filterIsInstance<ThirdPartySDKLogoutEvent>().first().ticketingProviderType)
    }
}
