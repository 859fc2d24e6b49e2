package com.belrelia.sdk.tickets.migrations

import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.migrations.Version
import com.belrelia.sdk.tickets.cache.CacheManager
import com.belrelia.sdk.tickets.models.AXSOrderHistory
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import kotlin.reflect.KClass

/**
 * Rereads the cached order history written by an SDK older than [affectedVersion] with the
 * [patchers] registered for their model classes, and stores it again in the current layout.
 */
abstract class OrderHistoryMigration(private val cacheManager: CacheManager) : Migration {
    override val className: String = javaClass.name

    abstract val affectedVersion: Version

    abstract val patchers: List<Pair<KClass<out Any>, JsonDeserializer<out Any>>>

    override suspend fun isApplicable(currentVersion: Version, previousVersion: Version): Boolean =
        previousVersion < affectedVersion && currentVersion >= affectedVersion

    override suspend fun invoke() {
        val json = cacheManager.readOrderHistoryJson() ?: return
        val gson = GsonBuilder().apply {
            patchers.forEach { (type, deserializer) -> registerTypeAdapter(type.java, deserializer) }
        }.create()
        // A cache that cannot be read in the old layout is dropped; the next reload fills it.
        cacheManager.orderHistory.data = runCatching { gson.fromJson(json, AXSOrderHistory::class.java) }.getOrNull()
    }
}
