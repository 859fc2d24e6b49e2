/*
 * Starts the SDK with server modules that read the stubs/server/data folder, signs in member 42
 * and saves a Houston home location. It then checks the orders two ways. One goes through the
 * account activity's "Order history" entry. The other builds OrdersViewModel directly: its first
 * load, made while signed out, fails, and a manual reload after signing back in succeeds. The
 * screen wait also requests layout on Compose roots by hand, because this host runs no frames that
 * would do it.
 */
package com.belrelia.sdk.account

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.account.integration.AXSAccountActivity
import com.belrelia.sdk.account.settings.SettingsManager
import com.belrelia.sdk.account.ui.quickaccess.orders.OrdersContract
import com.belrelia.sdk.account.ui.quickaccess.orders.OrdersViewModel
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.managers.ProfileStore
import com.belrelia.sdk.click
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.node
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.texts
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.waitForTexts
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.SdkModule
import server.SdkRestModule
import java.io.File

/** The account's order history, read from the accounts host for member 42, who holds the sample orders. */
@RunWith(RobolectricTestRunner::class)
class OrderHistoryJobTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // A relative File resolves against the working directory of the test run, so the folder
        // has to exist below it.
        val data = File("stubs/server/data")
        sdk = SdkStandIn { SdkModule.register(it, data); SdkRestModule.register(it, data) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSSdkUI(), AXSLocation(), AXSAuth(), AXSAccount(AXSAccount.Config())))
        // Sign-in comes after start(), which sets up the stores it writes to.
        SdkStandIn.signInMember42()
        AXSSdk.getKoin().get<SettingsManager>().saveHomeLocation(
            com.belrelia.sdk.shared.models.AXSLocation(id = 1, city = "Houston", state = "TX", latitude = 29.76, longitude = -95.37)
        )
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun theOrderHistoryListsTheMembersOrders() {
        val activity = Robolectric.buildActivity(AXSAccountActivity::class.java).setup().get()
        // Waits for the menu entry first, because node returns null until it is composed.
        activity.waitForTexts("Order history")
        activity.node("Order history")!!.click()
        // The list arrives after the first frame: ask for the layout pass this frameless host skips.
        waitFor({ "shown: " + activity.texts() }) {
            // Only roots flagged as pending get requestLayout, and this runs again on every poll
            // until the order text appears.
            activity.window.decorView.roots().filter { it.hasPendingMeasureOrLayout }.forEach { it.view.requestLayout() }
            activity.texts().any { "Rockets vs. Spurs" in it }
        }
    }

    @Test
    fun aManualReloadAfterAFailedLoadShowsTheOrders() {
        // Signed out, the first load fails (the stand-in answers 401 without a token).
        AXSSdk.getKoin().get<ProfileStore>().signOut()
        // No reload event is sent, so the failure awaited below comes from a load the view model
        // starts on its own, here made without a token.
        val model = OrdersViewModel(AXSSdk.getKoin().get(), AXSSdk.getKoin().get(), AsyncLoader())
        waitFor({ "first load: " + model.currentState }) { model.currentState.data == OrdersContract.DataState.Failed }
        // Signed in again, the member pulls to refresh.
        SdkStandIn.signInMember42()
        // manual = true is the pull-to-refresh reload, now made with member 42's token.
        model.setEvent(OrdersContract.Event.Reload(manual = true))
        waitFor({ "after the reload: " + model.currentState }) {
            (model.currentState.data as? OrdersContract.DataState.Loaded)?.orders.orEmpty().any { "Spurs" in it.title }
        }
    }

    /**
     * Same walk as the WebView search in FanAccountActivityJobTest, but it collects Compose
     * ViewRootForTest roots, whose pending layout the wait above checks.
     */
    private fun View.roots(): List<ViewRootForTest> = when (this) {
        is ViewRootForTest -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).roots() }
        else -> emptyList()
    }
}
