/*
 * Maps time zone abbreviations and the name "Pacific Standard Time" to IANA zone identifiers.
 * Matching is exact and case-sensitive, so "EDT" gives "America/New_York", while "est" or an
 * identifier such as "UTC" falls through and is returned unchanged.
 */
package com.belrelia.sdk.tickets.utils

internal object TimeZoneMappings {
    fun getTimeZoneIdentifier(timeZoneAbbreviation: String): String = when (timeZoneAbbreviation) {
        "EST" -> "America/New_York"
        "EDT" -> "America/New_York"
        "CST" -> "America/Chicago"
        "CDT" -> "America/Chicago"
        "MST" -> "America/Phoenix"
        "MDT" -> "America/Denver"
        "PST" -> "America/Los_Angeles"
        "PDT" -> "America/Los_Angeles"
        "BST" -> "Europe/London"
        "CET" -> "Europe/Stockholm"
        "CEST" -> "Europe/Stockholm"
        "JST" -> "Asia/Tokyo"
        "AWST" -> "Australia/Perth"
        "ACWST" -> "Australia/Eucla"
        "ACST" -> "Australia/Adelaide"
        "ACDT" -> "Australia/Adelaide"
        "AEST" -> "Australia/Sydney"
        "AEDT" -> "Australia/Sydney"
        "LHST", "LHDT" -> "Australia/Lord_Howe"
        "Pacific Standard Time" -> "America/Los_Angeles"
        else -> timeZoneAbbreviation
    }
}
