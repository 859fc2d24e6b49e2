package com.belrelia.sdk.events.ui.event

/** The event details sections whose visibility is reported when the screen closes. */
internal enum class ScreenSection {
    EventDetails,
    EventDescription,
    HealthAndSafety,
}
