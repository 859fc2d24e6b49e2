package com.cynetor.vnwebsdk.protocol

import com.cynetor.vnwebsdk.types.AnalyticsEvent
import kotlinx.serialization.json.JsonElement

/**
 * Receives the analytics events the web pages post through the bridge.
 */
interface VNAnalyticsInterface {
    fun trackEvent(event: AnalyticsEvent, data: Map<String, JsonElement>)
}
