package com.belrelia.sdk.auth.managers

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.models.AXSUserProfile

/**
 * What a profile's additional attributes hold once read by [Category].
 */
internal data class ParsedUserAttributes(
    val flashUsers: List<AXSFlashUser>,
    val covidNoticeAcceptedEvents: List<AXSUserProfile.CovidNoticeAcceptedInfo>,
    val isTempAccount: Boolean,
    val isKYCRequired: Boolean,
    val bypassOtpTransfer: Boolean,
) {
    /**
     * Attribute categories by their server code.
     */
    enum class Category(val code: Int) {
        MobileId(1),
        CovidAgreement(2),
        TempAccount(3),
        HyperwalletAccountCreated(4),
        KYCRequired(5),
        BypassOtpTransfer(6),
    }
}
