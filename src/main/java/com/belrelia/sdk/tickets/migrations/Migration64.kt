/*
 * Defines the order-history migration for version 6.4.0, registered with Koin as a Migration. Its
 * only patcher pairs AXSEvent with a deserializer that parses each event normally and then
 * replaces lastUpdated with a fresh AXSTime.
 */
package com.belrelia.sdk.tickets.migrations

import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.migrations.Version
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.cache.CacheManager
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import org.koin.core.annotation.Factory
import java.lang.reflect.Type
import kotlin.reflect.KClass

@Factory(binds = [Migration::class])
class Migration64(cacheManager: CacheManager) : OrderHistoryMigration(cacheManager) {

    override val affectedVersion = Version("6.4.0")

    override val patchers: List<Pair<KClass<AXSEvent>, EventDeserializer>> = listOf(
            AXSEvent::class to EventDeserializer()
    )

    /**
     * The default Gson has no registered adapters, so parsing inside it never calls back into this
     * deserializer.
     */
    class EventDeserializer(private val rawGson: Gson = Gson()) : JsonDeserializer<AXSEvent> {

        override fun deserialize(root: JsonElement, type: Type?, context: JsonDeserializationContext): AXSEvent {
            // Throws IllegalStateException when the element is not a JSON object.
            val event = root.asJsonObject
            // The copy keeps every parsed field except lastUpdated, and type and context are not
            // used.
            return rawGson.fromJson(event, AXSEvent::class.java).copy(
                    lastUpdated = AXSTime()    // set to now
            )
        }
    }
}
