/*
 * Names which flow an OTP entry serves, serializable so it can be passed as data.
 */
package com.belrelia.sdk.auth.ui.mfa.otp

import kotlinx.serialization.Serializable

@Serializable
enum class AXSOtpTarget {
    Auth,
    ProtectedAction,
    ConfirmExistingPhoneNumber,
    ConfirmNewPhoneNumber
}
