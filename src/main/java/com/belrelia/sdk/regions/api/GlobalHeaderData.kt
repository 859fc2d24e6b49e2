/*
 * Holds one locale's header banner settings, including call-to-action text and an optional
 * interstitial link.
 */
package com.belrelia.sdk.regions.api

data class GlobalHeaderData(
    val enabled: Boolean,
    val headerText: String,
    val description: String,
    val ctaText: String,
    val ctaUrl: String,
    val interstitialEnabled: Boolean,
    val interstitialUrl: String?
)
