package com.belrelia.sdk.analytics

import kotlin.reflect.KClass

interface AnalyticsTracker {
    fun trackScreenView(label: String?)

    fun trackEvent(key: String, vararg args: Pair<String, String>)

    /** Tracks a screen by its route class; the label is the class's simple name. */
    fun trackScreen(screen: KClass<*>) = trackScreenView(screen.simpleName)

    fun trackEventWithValue(key: String, vararg args: Pair<String, String>) = trackEvent(key, *args)
}
