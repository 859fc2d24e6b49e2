package com.belrelia.sdk.location

import com.belrelia.sdk.SdkStandIn
import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.location.managers.LocationSearchHistoryManager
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

        val found = manager.getLocations(query = "tx").execute().getOrThrow()
        assertEquals(listOf("Houston", "Austin", "Dallas"), found.map { it.city })

        // Near Dallas, Dallas comes first.
        val dallas = found[2]
        val near = manager.getLocations(query = "tx", location = dallas).execute().getOrThrow()
        assertEquals("Dallas", near.first().city)
        assertEquals("Dallas, TX", near.first().label)
    }

    @Test
    fun theRecentLocationsKeepTheThreeNewestAndMoveARepeatToTheTop() = runBlocking {
        val found = AXSSdk.get(AXSLocation::class).manager.getLocations().execute().getOrThrow()
        val history = AXSSdk.getKoin().get<LocationSearchHistoryManager>()
        history.clearLocationSearchHistory()

        found.take(4).forEach(history::putLocationSearchHistoryItem)
        assertEquals(listOf("Los Angeles", "Dallas", "Austin"), history.locationSearchHistory.value.map { it.city })

        history.putLocationSearchHistoryItem(found[2])
        assertEquals(listOf("Dallas", "Los Angeles", "Austin"), history.locationSearchHistory.value.map { it.city })
    }
}
