/*
 * Holds per-locale legal and support links exposed through LocaleDataProvider; only the privacy
 * and terms URLs are non-null.
 */
package com.belrelia.sdk.regions.api

data class LocaleData(
    override val privacyPolicyUrl: String,
    override val termsConditionsUrl: String,
    override val helpUrl: String?,
    override val imprintUrl: String?,
    override val purchaseAgreementUrl: String?,
    override val headerData: GlobalHeaderData?
) : LocaleDataProvider
