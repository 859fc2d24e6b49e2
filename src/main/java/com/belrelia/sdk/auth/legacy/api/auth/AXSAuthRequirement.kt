/*
 * Follow-up steps an auth response can demand, collected in its requirements set.
 */
package com.belrelia.sdk.auth.legacy.api.auth

enum class AXSAuthRequirement {
    Migration,
    MarketingConsent,
    CorrectEmail,
    UpdatePassword,
    VerifyEmail,
    Otp,
    PlusIdUserDetails,
}
