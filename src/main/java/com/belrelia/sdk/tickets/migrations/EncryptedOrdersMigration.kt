/*
 * A migration that applies whenever the plain order-history file exists, whatever the versions
 * are, and copies its parsed content into the encrypted cache.
 */
package com.belrelia.sdk.tickets.migrations

import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.migrations.Version
import com.belrelia.sdk.tickets.cache.CacheManager
import com.belrelia.sdk.tickets.models.AXSOrderHistory
import com.google.gson.Gson
import org.koin.core.annotation.Factory

/** Moves an order history kept in plain JSON into the encrypted cache and deletes the plain file. */
@Factory(binds = [Migration::class])
class EncryptedOrdersMigration(private val cacheManager: CacheManager) : Migration {
    override val className: String = javaClass.name

    override suspend fun isApplicable(currentVersion: Version, previousVersion: Version): Boolean =
        cacheManager.plainOrderHistoryFile.exists()

    override suspend fun invoke() {
        val file = cacheManager.plainOrderHistoryFile
        val legacy = runCatching { Gson().fromJson(file.readText(), AXSOrderHistory::class.java) }.getOrNull()
        // Data already in the encrypted cache wins: the plain copy fills the cache only when it is
        // empty, and JSON that cannot be read counts as absent.
        if (legacy != null && cacheManager.orderHistory.data == null) cacheManager.orderHistory.data = legacy
        // Deleted even when parsing failed, so the migration no longer applies on later runs.
        file.delete()
    }
}
