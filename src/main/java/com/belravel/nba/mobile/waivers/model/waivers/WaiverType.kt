package com.belravel.nba.mobile.waivers.model.waivers

import java.util.Locale

/**
 * Specifies the waiver type
 */
enum class WaiverType {
    EVENT_WAIVER,
    DESIGNATED_DRIVER,
    UNKNOWN;

    companion object {
        /**
         * Retrieves [WaiverType] using the [String] representation from the API
         *
         * @param type representation of a [WaiverType]
         *
         * @return [WaiverType] or [UNKNOWN] if there isn't a match
         */
        fun fromString(type: String?): WaiverType {
            // A null type maps to UNKNOWN.
            type ?: return UNKNOWN

            // Locale.ROOT keeps lowercasing locale-independent, so "EVENT WAIVER" still matches
            // under a Turkish locale.
            return when (type.lowercase(Locale.ROOT)) {
                "event waiver" -> EVENT_WAIVER
                "designated driver" -> DESIGNATED_DRIVER
                else -> UNKNOWN
            }
        }
    }
}
