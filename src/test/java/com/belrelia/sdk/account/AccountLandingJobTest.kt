package com.belrelia.sdk.account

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
import androidx.navigation.compose.rememberNavController
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.account.integration.AXSAccountActivity
import com.belrelia.sdk.account.settings.SettingsManager
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.PreviewData
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.fa.dashboard.AXSDashboardConfig
import com.belrelia.sdk.fa.dashboard.AXSDashboardOption
import com.belrelia.sdk.fa.dashboard.AXSDashboardOptionIcon
import com.belrelia.sdk.fa.dashboard.AXSFanAccountDashboard
import com.belrelia.sdk.fa.dashboard.AXSFanAccountDashboardUI
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.base.AxsSdkApp
import com.belrelia.sdk.ui.navigation.AppInfo
import com.belrelia.sdk.ui.navigation.rememberAxsNavHostController
import com.belrelia.sdk.ui.theme.AxsTheme
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinIsolatedContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.SdkModule
import server.SdkRestModule

/**
 * The account plugin's landing menu and the fan account dashboard, started the way the host
 * starts the SDK (the plugins bring in their dependencies), for a signed-in member.
 */
@RunWith(RobolectricTestRunner::class)
class AccountLandingJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn { SdkModule.register(it, null); SdkRestModule.register(it, null) }
        val dashboard = AXSDashboardConfig.Builder()
            .addDashboardOption("Manage tickets", AXSDashboardOptionIcon.ManageTickets, "https://fan.example/tickets")
            .build()
        sdk.start(
            context,
            listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth(), AXSAccount(AXSAccount.Config()), AXSFanAccountDashboard(dashboard))
        )
        AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(PreviewData.userProfile)
        // The member's home location (the landing waits for a location: this device has none).
        AXSSdk.getKoin().get<SettingsManager>().saveHomeLocation(
            com.belrelia.sdk.shared.models.AXSLocation(id = 3, city = "Dallas", state = "TX", latitude = 32.78, longitude = -96.80)
        )
    }

    @After
    fun stop() {
        sdk.stop()
    }

    private fun View.nodes(): List<SemanticsNode> = when (this) {
        is RootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
        else -> emptyList()
    }

    private fun ComponentActivity.texts(): List<String> =
        window.decorView.nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun ComponentActivity.waitForTexts(vararg expected: String) {
        val end = System.currentTimeMillis() + 20_000
        fun shown() = texts().let { shown -> expected.all { text -> shown.any { text in it } } }
        while (!shown() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue("shown: " + texts(), shown())
    }

    private fun ComponentActivity.click(text: String) {
        val node = window.decorView.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun theAccountActivityShowsTheMembersLandingMenuAndOpensAbout() {
        val activity = Robolectric.buildActivity(AXSAccountActivity::class.java).setup().get()
        activity.waitForTexts("John Doe", "Quick access", "Order history", "Payout methods", "Account settings", "About", "Log out")

        activity.click("About")
        activity.waitForTexts("Version", "Terms and conditions")
    }

    @Test
    fun theDashboardShowsTheHostsOptionsAndTheHelpLinks() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            KoinIsolatedContext(context = AXSSdk.koinApp) {
                val navigator = rememberAxsNavHostController(rememberNavController(), activity)
                val appInfo = AppInfo(isAxsApp = false)
                AxsTheme {
                    AxsSdkApp(graph = AXSSdk.get(AXSFanAccountDashboard::class).ui(appInfo), startDestination = AXSFanAccountDashboardUI.Dashboard, appInfo = appInfo, navController = navigator)
                }
            }
        }
        activity.waitForTexts("Manage tickets", "Terms of use")
    }
}
