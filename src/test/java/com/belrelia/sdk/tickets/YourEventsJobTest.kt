package com.belrelia.sdk.tickets

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.click
import com.belrelia.sdk.nodes
import com.belrelia.sdk.texts
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.tickets.integration.tickets.AXSYourEventsActivity
import com.belrelia.sdk.ui.AXSSdkUI
import java.io.File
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

    @Test
    fun yourEventsListsTheUpcomingOrderAndThePastTabThePastOne() {
        val activity = Robolectric.buildActivity(AXSYourEventsActivity::class.java).setup().get()

        waitFor { "Rockets vs. Spurs" in activity.texts() }
        assertTrue("Rockets vs. Mavericks" !in activity.texts())
        assertTrue("Your events could not be loaded." !in activity.texts())

        // The past tab loads the member's past orders when it is first opened.
        activity.nodes().first { "Past" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }.click()
        waitFor { "Rockets vs. Mavericks" in activity.texts() }
    }
}

