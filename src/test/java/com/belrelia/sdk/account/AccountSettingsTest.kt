/*
 * Exercises SettingsManager, HomeLocationViewModel and AboutViewModel directly, without screens,
 * on an SDK whose server modules are registered with no data folder. The theme test builds
 * SettingsManager twice to show that choices survive a new instance reading through CacheManager.
 * The location tests check that a saved home location feeds every read path, and that a device fix
 * which never comes saves nothing once the main looper's clock is moved past its wait. The About
 * test polls a flow until the legal links arrive, idling the main looper between reads.
 */
package com.belrelia.sdk.account

import com.belrelia.sdk.SdkStandIn
import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.account.cache.CacheManager
import com.belrelia.sdk.account.settings.SettingsManager
import com.belrelia.sdk.account.ui.about.AboutViewModel
import com.belrelia.sdk.account.ui.settings.location.HomeLocationContract
import com.belrelia.sdk.account.ui.settings.location.HomeLocationHandler
import com.belrelia.sdk.account.ui.settings.location.HomeLocationViewModel
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.AXSLocation
import com.belrelia.sdk.regions.AXSRegions
import com.belrelia.sdk.shared.models.AXSDistanceUnit
import com.belrelia.sdk.ui.providers.AXSAppearance
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.utils.VersionProvider
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.SdkModule
import server.SdkRestModule

@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Both server modules get null where OrderHistoryJobTest passes its stubs/server/data
        // folder.
        sdk = SdkStandIn { SdkModule.register(it, null); SdkRestModule.register(it, null) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSRegions(), AXSLocation()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /** The settings manager as the account plugin's module makes it (that module isn't built yet). */
    private fun settings() = SettingsManager(CacheManager(AXSSdk.getKoin().get()), AXSSdk.get(AXSLocation::class).manager)

    @Test
    fun theThemeAndDistanceUnitChosenInAppSettingsAreKept() {
        val settings = settings()
        // A US device follows the system theme and counts in miles until the user chooses.
        assertEquals(AXSAppearance.Auto, settings.appearance.value)
        assertEquals(AXSDistanceUnit.Mile, settings.distanceUnit.value)

        settings.setAppearance(AXSAppearance.Dark)
        settings.setDistanceUnit(AXSDistanceUnit.Kilometre)
        // The explicit Dark choice alone has to make isDarkTheme() true, whatever the system theme
        // is.
        assertTrue(settings.isDarkTheme())

        // The next start reads the choices back.
        val again = settings()
        // A second manager on a new CacheManager sees the choices, so they are held in storage
        // behind CacheManager and not only in the first instance's values.
        assertEquals(AXSAppearance.Dark, again.appearance.value)
        assertEquals(AXSDistanceUnit.Kilometre, again.distanceUnit.value)
    }

    @Test
    fun aChosenHomeLocationIsTheLocationTheAccountUses() = runBlocking {
        val settings = settings()
        // Fully qualified because the imported AXSLocation is the plugin class with the same
        // simple name; this is the shared model.
        val dallas = com.belrelia.sdk.shared.models.AXSLocation(id = 3, city = "Dallas", state = "TX", latitude = 32.78, longitude = -96.80)

        settings.saveHomeLocation(dallas)

        // All three read paths must give back the saved location: the currentLocation property,
        // the getCurrentLocation() request and the location flow.
        assertEquals(dallas, settings.currentLocation)
        assertEquals(dallas, settings.getCurrentLocation().execute().getOrThrow())
        // withTimeout makes a flow that never emits fail after 20 seconds instead of hanging the
        // run.
        assertEquals(dallas, withTimeout(20_000) { settings.location.first() })
    }

    @Test
    fun aCurrentLocationTheDeviceCannotGiveLeavesTheHomeLocationPickerOpen() {
        val settings = settings()
        // The handler gets the same settings instance that the last assertion reads, so a saved
        // fix would show up there.
        val model = HomeLocationViewModel(
            HomeLocationHandler(AXSSdk.getKoin().get(), settings, AXSSdk.get(AXSLocation::class).manager, AsyncLoader())
        )
        val effects = mutableListOf<HomeLocationContract.Effect>()
        // Collection runs on Dispatchers.Main, so effects are only gathered while the main looper
        // is idled below.
        val collecting = CoroutineScope(Dispatchers.Main).launch { model.effect.collect { effects += it } }

        // The device gives no fix within its five seconds: nothing is saved, and the picker stays open.
        model.setEvent(HomeLocationContract.Event.FetchCurrentLocation)
        // Six seconds of looper time is one more than the device's window; the clock moves only
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // Cancelled before asserting, so no effect can arrive while the list is checked.
        collecting.cancel()

        assertEquals(emptyList<HomeLocationContract.Effect>(), effects)
        assertEquals(null, settings.currentLocation)
    }

    @Test
    fun aboutListsTheRegionsLinksTheVersionAndTheLegalLinksOfTheStandIn() {
        // The "7.1" given to VersionProvider is what state.version must report.
        val model = AboutViewModel(AXSSdk.get(AXSRegions::class).manager, VersionProvider("7.1", AXSSdk.version), AsyncLoader())

        assertEquals("7.1", model.state.version)
        // These two links are only checked for being non-blank.
        assertTrue(model.state.aboutAxsUrl.isNotBlank() && model.state.patentsUrl.isNotBlank())
        // Legal data loads asynchronously: every 20 ms the loop idles the main looper and reads
        // the flow's current value again, for up to 20 seconds of wall time; if it is still null
        // at the deadline, the !! below fails the test.
        val deadline = System.currentTimeMillis() + 20_000
        var legal = runBlocking { model.state.data.first() }
        while (legal == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            legal = runBlocking { model.state.data.first() }
        }
        assertEquals("https://legal.example/en-us/terms", legal!!.termsUrl)
        assertEquals("https://legal.example/en-us/privacy", legal.privacyUrl)
    }
}
