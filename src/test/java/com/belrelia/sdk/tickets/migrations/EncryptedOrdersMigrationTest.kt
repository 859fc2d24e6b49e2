/*
 * Writes an AXSOrderHistory as plain JSON to order_history.json and runs EncryptedOrdersMigration
 * over a CacheManager. The test then checks that the plain file is gone and that the migration no
 * longer applies. Finally, a new CacheManager must read the history from
 * order_history_encrypted.json, whose text lacks the plain words.
 */
package com.belrelia.sdk.tickets.migrations

import com.belrelia.sdk.analytics.StubErrorTracker
import com.belrelia.sdk.cache.CacheStorageProvider
import com.belrelia.sdk.cache.EncryptionManager
import com.belrelia.sdk.migrations.Version
import com.belrelia.sdk.tickets.cache.CacheManager
import com.belrelia.sdk.tickets.models.AXSOrderHistory
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An order history an older SDK kept as plain JSON moves into the encrypted tickets cache. */
@RunWith(RobolectricTestRunner::class)
class EncryptedOrdersMigrationTest {
    private val context = RuntimeEnvironment.getApplication()
    private val storage = CacheStorageProvider(context)
    /**
     * Each call builds a new CacheManager over the same storage, so a read through it shows what
     * is on disk rather than what one instance holds in memory.
     */
    private fun cache() = CacheManager(storage, EncryptionManager(context, StubErrorTracker()))

    @Test
    fun thePlainOrderHistoryIsEncryptedAndThePlainFileDeleted() = runBlocking {
        // The parent directory may not exist yet in a fresh Robolectric sandbox, so it is created
        // before the file is written.
        val plain = storage.file("order_history.json").apply { parentFile?.mkdirs() }
        plain.writeText(Gson().toJson(AXSOrderHistory(orders = emptyList(), apiErrors = listOf("Get Grouped Tickets"))))
        val migration = EncryptedOrdersMigration(cache())
        // With the plain file present, the versions 7.0 and 6.9 make the migration applicable.
        assertTrue(migration.isApplicable(Version("7.0"), Version("6.9")))

        migration()

        assertFalse(plain.exists())
        // Once the plain file is gone, the same versions return false, so the migration is not run
        // a second time.
        assertFalse(migration.isApplicable(Version("7.0"), Version("6.9")))
        // A new cache reads the history back from the encrypted file, which holds no plain text.
        assertEquals(listOf("Get Grouped Tickets"), cache().orderHistory.data?.apiErrors)
        assertFalse(storage.file("order_history_encrypted.json").readText().contains("Grouped"))
    }
}
