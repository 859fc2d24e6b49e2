package com.belrelia.sdk.regions.models

/**
 * Legal URLs and configuration.
 * All fields have default values.
 */
data class AXSLegalData(
    val privacyUrl: String = "",
    val termsUrl: String = "",
    val purchaseAgreementUrl: String? = null,
    val optOutUrl: String? = null,
    val helpUrl: String? = null,
    val imprintUrl: String? = null,

    // Global header data
    val globalHeaderData: GlobalHeaderData? = null,

    // Interstitial data
    val interstitialData: InterstitialData? = null,

    // Feature flags
    val axsBrandingBarcodeEnabled: Boolean = false,
    val trueUpgradesEnabled: Boolean = false,
    val sdkWebLoginEnabled: Boolean = false,
    val appWebLoginEnabled: Boolean = false,

    // Additional configuration
    val appleEventRegistrationMessage: String? = null,
    val restrictedETicketContext: Set<String>? = null,
    val dayOfEventPopupEnabled: Boolean = false,
    val rootDetectionEnabled: Boolean = false,
    val transferToTextEnabled: Boolean = false,
    val paymentsMenuEnabled: Boolean = false,
    val switchFromBatchApi: Boolean = false,
    val showMaintenanceMessage: Boolean = false,
    val maintenanceMessage: String? = null,
    val accessibilityStatement: String? = null,
    val enableBreakCache: Boolean = false
) {
    /**
     * Global header data.
     */
    data class GlobalHeaderData(
        val enabled: Boolean,
        val headerText: String,
        val description: String,
        val ctaText: String,
        val ctaUrl: String
    )

    /**
     * Interstitial data.
     */
    data class InterstitialData(
        val url: String?,
        val enabled: Boolean
    )
}
