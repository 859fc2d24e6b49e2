package com.belrelia.sdk.auth.legacy.managers

import com.belrelia.sdk.auth.legacy.api.auth.AXSAuthRequirement

/**
 * The requirements after the MFA checks, whether the checks added any, and whether the e-mail is
 * to be verified only because the device was not recognized.
 */
internal data class MfaRequirements(
    val requirements: Set<AXSAuthRequirement>,
    val hasMfaRequirements: Boolean,
    val verifyEmailForDeviceRecognition: Boolean,
)
