/*
 * Supplies the JSON parser used for notification requests. Koin creates a new instance for each
 * injection and exposes it as a JsonParser named Notifications. Its setup adds custom Gson
 * deserializers for inbox notifications and unread counts.
 */
package com.belrelia.sdk.notifications.api

import com.belrelia.sdk.api.BaseApiParser
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.notifications.api.legacy.NotificationsCountResponse
import com.belrelia.sdk.notifications.models.AXSInboxNotification
import com.google.gson.GsonBuilder
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named

@Factory(binds = [JsonParser::class])
@Named("Notifications")
internal class NotificationsApiParser : BaseApiParser() {
    /**
     * Gson's registerTypeAdapter returns the same builder, so both deserializers end up registered
     * on it.
     */
    override fun setup(builder: GsonBuilder): GsonBuilder =
        builder.registerTypeAdapter(AXSInboxNotification::class.java, NotificationDeserializer())
            .registerTypeAdapter(NotificationsCountResponse::class.java, NotificationsCountDeserializer())
}
