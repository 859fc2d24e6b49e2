/*
 * Checks the location plugin's search, its recent-locations history and its address resolution.
 * These run against SdkStandIn with both server modules registered and with the feature flag and
 * location plugins started. The search and history tests go through AXSLocation's manager, and the
 * history test feeds search results into LocationSearchHistoryManager. The resolver test builds a
 * LocationProvider directly with a fixed AddressResolver, so its result depends only on how the
 * provider maps an Address.
 */
package com.belrelia.sdk.location

import com.belrelia.sdk.SdkStandIn
import android.content.Context
import android.location.Address
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.managers.LocationProvider
import com.belrelia.sdk.location.managers.LocationSearchHistoryManager
import com.belrelia.sdk.location.managers.address.AddressResolver
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.SdkModule
import server.SdkRestModule

@RunWith(RobolectricTestRunner::class)
class LocationSearchTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn { SdkModule.register(it, null); SdkRestModule.register(it, null) }
        sdk.start(context, listOf(AXSFeatureFlags(), AXSLocation()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun thePickerSearchesTheStandInsLocations() = runBlocking {
        val manager = AXSSdk.get(AXSLocation::class).manager

        // Without a location, "tx" returns the three Texas cities in this order.
        val found = manager.getLocations(query = "tx").execute().getOrThrow()
        assertEquals(listOf("Houston", "Austin", "Dallas"), found.map { it.city })

        // Near Dallas, Dallas comes first.
        val dallas = found[2]
        val near = manager.getLocations(query = "tx", location = dallas).execute().getOrThrow()
        assertEquals("Dallas", near.first().city)
        // The label joins the city and the state, as in "Dallas, TX".
        assertEquals("Dallas, TX", near.first().label)
    }

    @Test
    fun theRecentLocationsKeepTheThreeNewestAndMoveARepeatToTheTop() = runBlocking {
        // Without a query the full list comes back. Its first four entries are the input for the
        // history.
        val found = AXSSdk.get(AXSLocation::class).manager.getLocations().execute().getOrThrow()
        val history = AXSSdk.getKoin().get<LocationSearchHistoryManager>()
        // Cleared first, so the history holds only the items put below.
        history.clearLocationSearchHistory()

        // The four items are put one after another. The newest ends up first, and the first one
        // put, the oldest, is dropped once a fourth arrives.
        found.take(4).forEach(history::putLocationSearchHistoryItem)
        assertEquals(listOf("Los Angeles", "Dallas", "Austin"), history.locationSearchHistory.value.map { it.city })

        // found[2] is Dallas, which is already in the list. It moves to the top instead of
        // appearing twice, and the other two keep their order.
        history.putLocationSearchHistoryItem(found[2])
        assertEquals(listOf("Dallas", "Los Angeles", "Austin"), history.locationSearchHistory.value.map { it.city })
    }

    @Test
    fun aResolvedLocationCarriesTheCountryNameAndItsCode() = runBlocking {
        val houston = Address(Locale.US).apply {
            latitude = 29.76; longitude = -95.37; locality = "Houston"; adminArea = "TX"
            countryCode = "US"; countryName = "United States"
        }
        // The resolver ignores its arguments and always returns houston.
        val provider = LocationProvider(context, object : AddressResolver {
            override suspend fun resolveAddress(lat: Double?, lon: Double?, address: String?) = houston
        })

        val resolved = provider.resolveAddress(com.belrelia.sdk.shared.models.AXSLocation(latitude = 29.7, longitude = -95.3), null)
        // country is taken from the Address's countryName, and countryCode from its countryCode.
        assertEquals("United States", resolved.country)
        assertEquals("US", resolved.countryCode)
    }
}
