/*
 * Starts the SDK through SdkStandIn.api() with the plugin list a host would pass, then stores a
 * sample profile so the screens see a signed-in member. Two screens are then driven:
 * AXSAccountActivity, built by Robolectric, and the fan account dashboard, hosted through
 * hostGraph. Each test waits for the expected texts to appear rather than asserting at once,
 * because content is composed and loaded asynchronously. stop() in @After tears the SDK down, so
 * each test begins from a fresh start().
 */
package com.belrelia.sdk.account

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.click
import com.belrelia.sdk.hostGraph
import com.belrelia.sdk.node
import com.belrelia.sdk.waitForTexts
import com.belrelia.sdk.account.integration.AXSAccountActivity
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.PreviewData
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.fa.dashboard.AXSDashboardConfig
import com.belrelia.sdk.fa.dashboard.AXSDashboardOptionIcon
import com.belrelia.sdk.fa.dashboard.AXSFanAccountDashboard
import com.belrelia.sdk.fa.dashboard.AXSFanAccountDashboardUI
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.ui.AXSSdkUI
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The account plugin's landing menu and the fan account dashboard, started the way the host
 * starts the SDK (the plugins bring in their dependencies), for a signed-in member.
 */
@RunWith(RobolectricTestRunner::class)
class AccountLandingJobTest {
    /**
     * lateinit because start() makes a new SdkStandIn before every test, and stop() relies on it
     * being set.
     */
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.api()
        // One host option is configured, and its label "Manage tickets" is the text the dashboard
        // test waits for.
        val dashboard = AXSDashboardConfig.Builder()
            .addDashboardOption("Manage tickets", AXSDashboardOptionIcon.ManageTickets, "https://fan.example/tickets")
            .build()
        // Both screens under test come from plugins in this list: AXSAccount for the landing menu,
        // and AXSFanAccountDashboard, fed the config built above.
        sdk.start(
            context,
            listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth(), AXSAccount(AXSAccount.Config()), AXSFanAccountDashboard(dashboard))
        )
        // Must follow start(), since the ProfileManager is resolved from the container that
        // start() fills; the member name checked below comes from this stored profile.
        AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(PreviewData.userProfile)
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun theAccountActivityShowsTheMembersLandingMenuAndOpensAbout() {
        // setup() runs the activity through create, start and resume, so its content exists before
        // the wait.
        val activity = Robolectric.buildActivity(AXSAccountActivity::class.java).setup().get()
        activity.waitForTexts("John Doe", "Quick access", "Order history", "Payout methods", "Account settings", "About", "Log out")

        // The !! fails the test at once if no node carries the text "About", instead of clicking
        // nothing.
        activity.node("About")!!.click()
        activity.waitForTexts("Version", "Terms and conditions")
    }

    @Test
    fun theDashboardShowsTheHostsOptionsAndTheHelpLinks() {
        // hostGraph hosts a single route, and the lambda supplies the dashboard plugin's UI for
        // it.
        val activity = hostGraph(AXSFanAccountDashboardUI.Dashboard) { AXSSdk.get(AXSFanAccountDashboard::class).ui(it) }
        // "Manage tickets" is the host option from start(); "Terms of use" is not configured here,
        // so it comes from the dashboard itself.
        activity.waitForTexts("Manage tickets", "Terms of use")
    }
}
