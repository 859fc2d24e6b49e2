/*
 * Converts inbox JSON into models for Gson: one deserializer builds an AXSInboxNotification from
 * each object, and the other reads the unread count. Optional fields go through the opt helpers
 * and get defaults where the model needs a value: empty data, unread, shown in the inbox and the
 * Home target.
 */
package com.belrelia.sdk.notifications.api

import com.belrelia.sdk.api.optBoolean
import com.belrelia.sdk.api.optInt
import com.belrelia.sdk.api.optString
import com.belrelia.sdk.notifications.api.legacy.NotificationsCountResponse
import com.belrelia.sdk.notifications.models.AXSInboxNotification
import com.belrelia.sdk.notifications.models.AXSNotificationTarget
import com.belrelia.sdk.shared.models.AXSTime
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads one inbox notification. contentId and title are required; the target type is read from
 * its code (unknown codes open the home screen), and a missing read flag counts as unread.
 */
internal class NotificationDeserializer : JsonDeserializer<AXSInboxNotification> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AXSInboxNotification {
        // Throws when the element is not a JSON object.
        val o = json.asJsonObject
        // contentId and title skip the opt helpers, so a missing or null value throws and fails
        // the whole notification.
        return AXSInboxNotification(
            campaignId = o.optString("campaignId"),
            externalCampaignId = o.optString("externalCampaignId"),
            activityId = o.optString("activityId"),
            externalActivityId = o.optString("externalActivityId"),
            contentId = o["contentId"].asString,
            externalContentId = o.optString("externalContentId"),
            expiration = AXSTime(o.optString("expiration")),
            title = o["title"].asString,
            subtitle = o.optString("subtitle"),
            image = o.optString("image"),
            message = o.optString("message"),
            data = o.optString("data").orEmpty(),
            cta = o.optString("cta"),
            type = AXSNotificationTarget.fromCode(o.optInt("type") ?: AXSNotificationTarget.Home.code),
            createdAt = AXSTime(o.optString("createdAt")),
            read = o.optBoolean("read") ?: false,
            shownInbox = o.optBoolean("shownInbox") ?: true,
            tags = o.optString("tags"),
        )
    }
}

/** Reads the unread count; a missing count is 0. */
internal class NotificationsCountDeserializer : JsonDeserializer<NotificationsCountResponse> {
    /**
     * A body without unreadCount gives 0 instead of failing.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?) =
        NotificationsCountResponse(json.asJsonObject.optInt("unreadCount") ?: 0)
}
