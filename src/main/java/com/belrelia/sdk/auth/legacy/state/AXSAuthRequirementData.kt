/*
 * Lists the steps an auth flow can require: each is a singleton marker, except PlusIdUserDetails,
 * which also carries an AXSPlusIdUser.
 */
package com.belrelia.sdk.auth.legacy.state

import com.belrelia.sdk.auth.models.AXSPlusIdUser

sealed class AXSAuthRequirementData {
    data object VerifyEmail: AXSAuthRequirementData()
    data object CorrectEmail: AXSAuthRequirementData()
    data object MarketingConsent: AXSAuthRequirementData()
    data object Otp: AXSAuthRequirementData()
    data object UpdatePassword: AXSAuthRequirementData()
    data class PlusIdUserDetails(val user: AXSPlusIdUser): AXSAuthRequirementData()
    data object Migration: AXSAuthRequirementData()
}
