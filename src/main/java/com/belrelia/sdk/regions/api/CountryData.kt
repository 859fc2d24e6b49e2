/*
 * Carries one country's settings: policy and help URLs, feature toggles and per-locale LocaleData.
 * Implementing LocaleDataProvider lets callers read its URLs and header data through that
 * interface.
 */
package com.belrelia.sdk.regions.api

data class CountryData (
    override val privacyPolicyUrl: String,
    override val termsConditionsUrl: String,
    override val purchaseAgreementUrl: String?,
    val optOutUrl: String?,
    val isMobile: Boolean,
    override val helpUrl: String?,
    override val imprintUrl: String?,
    val eventRegistrationMessage: String?,
    val trueUpgradesEnabled: Boolean,
    val sdkWebLoginEnabled: Boolean,
    val appWebLoginEnabled: Boolean,
    val eTicketContextIds: Set<String>,
    val shouldHideSell: Boolean,
    val dayOfEventPopupEnabled: Boolean,
    val transferToTextEnabled: Boolean,
    val locales: Map<String, LocaleData>,
    val rootDetectionEnabled: Boolean,
    val paymentsMenuEnabled: Boolean,
    val switchFromBatchApi: Boolean,
    val showMaintenanceMessage: Boolean,
    val maintenanceMessage: String?,
    val accessibilityStatement: String? = null,
    val enableBreakCache: Boolean
): LocaleDataProvider {
    // Country entries carry no header data
    override val headerData = null
}
