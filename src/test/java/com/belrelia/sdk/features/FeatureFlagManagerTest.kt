/*
 * Starts the feature flags plugin on SdkStandIn under a chosen default locale, then checks the
 * flags FeatureFlagManager holds for that country. startFlags inits the plugin with a built config
 * and waits up to 20 seconds for the SDK to report initialized. It then waits for the manager from
 * Koin to leave Loading, and returns that manager. Each test sets the locale before calling
 * startFlags, because the device's country picks the non-regional flags; stop() restores the
 * locale.
 */
package com.belrelia.sdk.features

import com.belrelia.sdk.SdkStandIn
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.belrelia.sdk.AXSConfigBuilder
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.shared.models.AXSRegionData
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.SdkModule

@RunWith(RobolectricTestRunner::class)
class FeatureFlagManagerTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Captured when the test object is built, so that stop() can put back the default that was in
     * place before a test changed it.
     */
    private val defaultLocale = Locale.getDefault()

    @Before
    fun start() {
        // The SDK is not started here. startFlags does that through AXSSdk.use, after the test has
        // set the locale.
        sdk = SdkStandIn { SdkModule.register(it, null) }
    }

    @After
    fun stop() {
        Locale.setDefault(defaultLocale)
        sdk.stop()
    }

    private fun startFlags(): FeatureFlagManager {
        AXSSdk.use(AXSFeatureFlags()).init(context, AXSConfigBuilder("12_client", "secret").build())
        // first { it } suspends until initialized emits true. withTimeout throws after 20 seconds,
        // which fails the test.
        runBlocking { withTimeout(20_000) { AXSSdk.initialized.first { it } } }
        val flags = AXSSdk.getKoin().get<FeatureFlagManager>()
        // A plugin stays initialized across starts, so wait for this start's load as well.
        runBlocking { withTimeout(20_000) { flags.state.first { it != FeatureFlagManager.State.Loading } } }
        return flags
    }

    @Test
    fun readsThePerRegionFlagsFromTheLegalDataOfTheStandIn() {
        Locale.setDefault(Locale.US)
        val flags = startFlags()

        // startFlags only waited for a state other than Loading; this checks that the state is
        // Loaded specifically.
        assertEquals(FeatureFlagManager.State.Loaded, flags.state.value)
        // Regional flags list every country that has them on, whatever the device's region.
        assertEquals(setOf(AXSRegionData.UK, AXSRegionData.JP), flags.getFeatureData(FeatureFlag.HideSellButton::class))
        assertEquals(setOf(AXSRegionData.US), flags.getFeatureData(FeatureFlag.TrueUpgrade::class))
        assertEquals(setOf(AXSRegionData.US, AXSRegionData.UK), flags.getFeatureData(FeatureFlag.BrandBarcode::class))
        // The others follow the device's own country (US here).
        assertEquals(setOf("7", "9"), flags.getFeatureData(FeatureFlag.RestrictedETicketContexts::class))
        assertTrue(flags.isFeatureEnabled(FeatureFlag.DayOfEventPopup::class))
        assertTrue(flags.isFeatureEnabled(FeatureFlag.PaymentsMenuEnabled::class))
        // These two flags are off for a US device.
        assertFalse(flags.isFeatureEnabled(FeatureFlag.MaintenanceBanner::class))
        assertFalse(flags.isFeatureEnabled(FeatureFlag.HyperwalletUSBankAccount::class))
    }

    @Test
    fun aDeviceInAnotherCountryGetsThatCountrysFlags() {
        Locale.setDefault(Locale.JAPAN)
        val flags = startFlags()

        // For Japan the maintenance banner carries text, while for the US it was off.
        assertEquals("Maintenance tonight", flags.getFeatureData(FeatureFlag.MaintenanceBanner::class))
        assertFalse(flags.isFeatureEnabled(FeatureFlag.PaymentsMenuEnabled::class))
        // The ticket-context set exists for the US but is null for Japan, so the non-regional data
        // is per country rather than merged.
        assertNull(flags.getFeatureData(FeatureFlag.RestrictedETicketContexts::class))
    }
}
