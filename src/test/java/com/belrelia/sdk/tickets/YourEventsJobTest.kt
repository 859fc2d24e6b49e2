package com.belrelia.sdk.tickets

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.tickets.integration.tickets.AXSYourEventsActivity
import com.belrelia.sdk.ui.AXSSdkUI
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.TicketsModule

/**
 * The your-events job as the host opens it: member 42 signed in, [AXSYourEventsActivity] lists the
 * member's upcoming order from the ticketing stand-in, with no loading error, and its past tab the
 * past one.
 */
@RunWith(RobolectricTestRunner::class)
class YourEventsJobTest {
    private lateinit var sdk: SdkStandIn

    @Before
    fun start() {
        // Robolectric's network lacks the internet capability that a device online reports; without
        // it the SDK counts the device offline and your events show their loading error.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) },
        )
        sdk = SdkStandIn("tickets/") { TicketsModule.register(it, File("stubs/server/data")) }
        sdk.start(RuntimeEnvironment.getApplication(), listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth(), AXSTickets()))
        AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(
            AXSUserProfile(
                id = "42", firstName = "Fan", lastName = "Member", email = "fan@example.com", phone = null,
                isMarketingConsent = null, acceptedPrivacyPolicyUrl = null, acceptedTermsUrl = null, isNative = true,
                facebookInfo = null, blizzardInfo = null, appleInfo = null, location = null,
                token = AXSAccessToken("42", "refresh-42"), covidNoticeAcceptedEvents = emptyList(),
                isTempAccount = false, linkedFlashUsers = emptyList(),
            )
        )
    }

    @After
    fun stop() {
        sdk.stop()
    }

    // Robolectric draws no frames, so the layout that a draw pass would run is asked for here.
    private fun ComposeView.nodes(): List<SemanticsNode> {
        getChildAt(0).run {
            forceLayout()
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            layout(left, top, right, bottom)
        }
        return (getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
    }

    private fun ComposeView.texts(): List<String> =
        nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun yourEventsListsTheUpcomingOrderAndThePastTabThePastOne() {
        val activity = Robolectric.buildActivity(AXSYourEventsActivity::class.java).setup().get()
        val screen = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView

        waitFor { "Rockets vs. Spurs" in screen.texts() }
        assertTrue("Rockets vs. Mavericks" !in screen.texts())
        assertTrue("Your events could not be loaded." !in screen.texts())

        // The past tab loads the member's past orders when it is first opened.
        screen.nodes().first { "Past" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
            .let { tab -> generateSequence(tab) { it.parent }.first { SemanticsActions.OnClick in it.config } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { "Rockets vs. Mavericks" in screen.texts() }
    }
}

