package com.belravel.integrations.flashseats

import android.app.Activity
import android.app.Application
import android.content.Intent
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
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.tickets.integration.tickets.AXSYourEventsActivity
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.belravel.integrations.flashseats.sso.AXSExperienceLaunchActivity
import com.belravel.nba.mobile.application.IntegrationInitializer
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolverImpl
import com.belravel.nba.rockets.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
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
        sdk = SdkStandIn("tickets/") { TicketsModule.register(it, data); ConfigModule.register(it, data) }
        // what the app's Application does before the bridge starts
        YinzThirdPartyIntegrationManager.init()
        YCUrlResolver.init(YCUrlResolverImpl(Activity::class.java))
        IntegrationInitializer().init(Robolectric.buildActivity(Activity::class.java).create().get())
        AXSIntegration.initAXSIntegration(
            context, sdk.base.removeSuffix("tickets/") + "config", context.getString(R.string.AXS_CONFIG),
            context.getString(R.string.axs_client_id), "", "",
        )
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /** Member 42 of the ticketing stand-in, signed in. */
    private fun signIn() = AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(
        AXSUserProfile(
            id = "42", firstName = "Fan", lastName = "Member", email = "fan@example.com", phone = null,
            isMarketingConsent = null, acceptedPrivacyPolicyUrl = null, acceptedTermsUrl = null, isNative = true,
            facebookInfo = null, blizzardInfo = null, appleInfo = null, location = null,
            token = AXSAccessToken("42", "refresh-42"), covidNoticeAcceptedEvents = emptyList(),
            isTempAccount = false, linkedFlashUsers = emptyList(),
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

    @Test
    fun myEventsAsksForSignInThenShowsTheMembersEvents() {
        val (launcher, signIn) = tap("yc://feature/AXS_MY_EVENTS")
        assertEquals("com.belrelia.sdk.auth.integration.AXSSignInActivity", signIn.component!!.className)

        signIn()
        shadowOf(launcher).receiveResult(signIn, Activity.RESULT_OK, null)
        val events = shadowOf(launcher).nextStartedActivity
        assertEquals(AXSYourEventsActivity::class.java.name, events.component!!.className)

        val screen = Robolectric.buildActivity(AXSYourEventsActivity::class.java, events).setup().get()
        waitFor({ "shown: " + screen.texts() }, screen) { screen.texts().any { "Rockets vs. Spurs" in it } }
    }
}
