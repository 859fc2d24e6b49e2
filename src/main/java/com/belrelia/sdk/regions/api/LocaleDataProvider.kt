package com.belrelia.sdk.regions.api

/** The legal URLs a country or one of its locales gives. */
interface LocaleDataProvider {
    val privacyPolicyUrl: String
    val termsConditionsUrl: String
    val purchaseAgreementUrl: String?
    val helpUrl: String?
    val imprintUrl: String?
    val headerData: GlobalHeaderData?
}
