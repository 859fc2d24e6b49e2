package com.belrelia.sdk.events.api.search

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Values shared by the discovery and legacy search APIs.
 */
internal object SearchApiConsts {
    /**
     * The date bounds of a search go out as UTC wall time without an offset, for example
     * "2024-05-17T00:00:00".
     */
    val dateFormat: SimpleDateFormat
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
}
