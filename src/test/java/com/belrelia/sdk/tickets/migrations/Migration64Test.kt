/*
 * Stores an order history whose event has no lastUpdated through one CacheManager and runs
 * Migration64 over another. The result is read through a third, so each step goes through disk.
 * The version checks show that 6.3.0 to 6.3.5 does not qualify while 6.3.5 to 6.4.0 does. After
 * the run, the event carries an update time and keeps its title.
 */
package com.belrelia.sdk.tickets.migrations

import com.belrelia.sdk.analytics.StubErrorTracker
import com.belrelia.sdk.cache.CacheStorageProvider
import com.belrelia.sdk.cache.EncryptionManager
import com.belrelia.sdk.migrations.Version
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.tickets.cache.CacheManager
import com.belrelia.sdk.tickets.models.AXSOrderHistory
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Events cached before 6.4 had no update time; the 6.4 migration stamps one on each. */
@RunWith(RobolectricTestRunner::class)
class Migration64Test {
    private val context = RuntimeEnvironment.getApplication()
    private val storage = CacheStorageProvider(context)
    private fun cache() = CacheManager(storage, EncryptionManager(context, StubErrorTracker()))

    @Test
    fun upgradingPast64StampsEachCachedEventWithAnUpdateTime() = runBlocking {
        val event = Gson().toJson(AXSEvent(id = "e1", title = "Rockets vs. Spurs", venue = AXSVenue(title = "Arena")))
        // The history is built from raw JSON with only uniqueOrderId and event, so Gson sets only
        // those fields, like a cache written before the update time existed.
        cache().orderHistory.data = Gson().fromJson("""{"orders":[{"uniqueOrderId":"o1","event":$event}]}""", AXSOrderHistory::class.java)
        // Confirms the starting point: the event read back from the cache has no update time.
        assertNull(cache().orderHistory.data!!.orders.single().event.lastUpdated)
        val migration = Migration64(cache())
        assertFalse(migration.isApplicable(Version("6.3.5"), Version("6.3.0")))
        // A move from 6.3.5 to 6.4.0 crosses 6.4 and applies, while 6.3.0 to 6.3.5 stays below it
        // and does not.
        assertTrue(migration.isApplicable(Version("6.4.0"), Version("6.3.5")))

        migration()

        val migrated = cache().orderHistory.data!!.orders.single().event
        assertNotNull(migrated.lastUpdated)
        // The title check shows that stamping the time leaves the rest of the event as it was.
        assertEquals("Rockets vs. Spurs", migrated.title)
    }
}
