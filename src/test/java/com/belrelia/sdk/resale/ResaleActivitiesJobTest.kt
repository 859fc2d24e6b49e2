package com.belrelia.sdk.resale

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.resale.integration.AXSActiveListingsActivity
import com.belrelia.sdk.resale.integration.AXSResaleActivity
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.tickets.managers.OrdersManager
import com.belrelia.sdk.tickets.managers.ResaleManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.TicketsModule

/** The resale plugin's activities, started as the host starts them, for member 42 with one seat listed. */
@RunWith(RobolectricTestRunner::class)
class ResaleActivitiesJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn("tickets/") { TicketsModule.register(it, File("stubs/server/data")) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSResale()))
        val koin = AXSSdk.getKoin()
        koin.get<ProfileManager>().storeUserProfile(
            AXSUserProfile(
                id = "42", firstName = "Fan", lastName = "Member", email = "fan@example.com", phone = null,
                isMarketingConsent = null, acceptedPrivacyPolicyUrl = null, acceptedTermsUrl = null, isNative = true,
                facebookInfo = null, blizzardInfo = null, appleInfo = null, location = null,
                token = AXSAccessToken("42", "refresh-42"), covidNoticeAcceptedEvents = emptyList(),
                isTempAccount = false, linkedFlashUsers = emptyList(),
            )
        )
        runBlocking {
            val order = koin.get<OrdersManager>().reloadAll(ignoreCache = true).execute().getOrThrow().orders.first { it.event.title == "Rockets vs. Spurs" }
            koin.get<ResaleManager>().createListing(AXSOfferListing(pricePerTicket = 60.0, quantity = 1), order, listOf(order.tickets.first { it.seat == "7" }.id), "verified")
                .execute().getOrThrow()
        }
    }

    @After
    fun stop() {
        sdk.stop()
    }

    private fun View.texts(): List<String> = when (this) {
        is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun ComponentActivity.waitForTexts(vararg expected: String) {
        val end = System.currentTimeMillis() + 20_000
        fun shown() = window.decorView.texts().let { shown -> expected.all { text -> shown.any { text in it } } }
        while (!shown() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue("shown: " + window.decorView.texts(), shown())
    }

    @Test
    fun theResaleHubOpensWithItsListingsMenuAndTheListingsActivityShowsTheListedSeat() {
        Robolectric.buildActivity(AXSResaleActivity::class.java).setup().get()
            .waitForTexts("Resale", "Active listings", "Sold listings")

        Robolectric.buildActivity(AXSActiveListingsActivity::class.java).setup().get()
            .waitForTexts("Rockets vs. Spurs")
    }
}
