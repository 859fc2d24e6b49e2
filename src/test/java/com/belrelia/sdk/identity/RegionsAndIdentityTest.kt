/*
 * Starts the regions and identity plugins on SdkStandIn with the default locale set to the UK. It
 * then checks the supported locales the regions manager fetches, and the region visit that
 * identity posts. The locale is changed before start, so the plugins start under en-GB, and stop()
 * restores it before stopping the SDK.
 */
package com.belrelia.sdk.identity

import com.belrelia.sdk.SdkStandIn
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.identity.models.AXSRegion
import com.belrelia.sdk.identity.models.AXSRegionAction
import com.belrelia.sdk.regions.AXSRegions
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.SdkModule

@RunWith(RobolectricTestRunner::class)
class RegionsAndIdentityTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Captured when the test object is built, so that stop() can restore it after start() switched
     * to the UK.
     */
    private val defaultLocale = Locale.getDefault()

    @Before
    fun start() {
        sdk = SdkStandIn { SdkModule.register(it, null) }
        Locale.setDefault(Locale.UK)
        sdk.start(context, listOf(AXSRegions(), AXSIdentity()))
    }

    @After
    fun stop() {
        Locale.setDefault(defaultLocale)
        sdk.stop()
    }

    @Test
    fun theLocalesComeFromTheStandIn() = runBlocking {
        // getOrThrow turns a failed result into a thrown exception, which fails the test.
        val locales = AXSSdk.get(AXSRegions::class).manager.getSupportedLocales(allowCache = false).execute().getOrThrow()

        assertEquals(setOf("US", "GB", "JP"), locales.countries.keys)
        // The device is in the UK, so its legal data is the en-GB locale's.
        assertEquals("https://legal.example/en-gb/privacy", locales.currentLocaleData.privacyUrl)
    }

    @Test
    fun postIdentityLocationPostsTheRegionVisitToTheStandIn() = runBlocking {
        val identity = AXSSdk.get(AXSIdentity::class)
        val region = AXSRegion("gate-a", AXSRegion.Type.Geofence, "Gate A", AXSRegion.Geofence(29.75, -95.36, 50, null))

        // The time is given in milliseconds. 1_700_000_000_999 is posted as 1_700_000_000, so the
        // seconds value drops the 999 ms rather than rounding up.
        val result = identity.postIdentityLocation(AXSRegionAction.Enter, region, "fan-1", 1_700_000_000_999L).execute()

        assertTrue(result.isSuccess)
        // single() also checks that exactly one location was posted for this app id.
        val posted = SdkModule.locationsOf(identity.appId).single()
        assertEquals("gate-a", posted.getAsJsonObject("region").get("id").asString)
        // The action is posted as its integer value, not its name.
        assertEquals(AXSRegionAction.Enter.value, posted.getAsJsonObject("region").get("action").asInt)
        assertEquals(1_700_000_000L, posted.getAsJsonObject("region").get("timestamp").asLong)
        assertEquals("fan-1", posted.getAsJsonObject("user").get("userId").asString)
    }
}
