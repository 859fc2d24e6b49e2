package com.cynetor.vnwebsdk.analytics

import android.content.Context
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.extensions.asString
import com.cynetor.vnwebsdk.models.BridgeDataConfig
import com.cynetor.vnwebsdk.types.AnalyticsEvent
import kotlinx.serialization.json.JsonElement

/**
 * Hands the analytics events posted by the page (data key "event" names an [AnalyticsEvent]) to
 * the registered analytics listeners, while analytics are enabled.
 */
class AnalyticsEventHandler {

    fun shouldHandleAnalyticsEvent(context: Context): Boolean =
        AnalyticsEnabledStatusProvider().checkAnalyticsEnabledStatus(context)

    fun processEvent(config: BridgeDataConfig) {
        if (AnalyticsEnabledStatusProvider.lastStatus) {
            handleAnalyticsEvent(config.data)
        }
    }

    fun handleAnalyticsEvent(data: Map<String, JsonElement>) {
        val name = data["event"]?.asString ?: return
        val event = AnalyticsEvent.values().firstOrNull { it.value == name } ?: return
        CyneTorWeb.analyticsListeners.forEach { it.trackEvent(event, data) }
    }
}
