/*
 * Models an account verification result: a success flag plus nested details, whose JSON keys Gson
 * maps to properties through SerializedName.
 */
package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.google.gson.annotations.SerializedName

data class AXSAccountVerificationResponse(
    val success: Boolean,
    val verificationInfo: Validations,
) {
    /**
     * Every flag and the phone number list are nullable, so a missing key is left null.
     */
    data class Validations(
        @SerializedName("email_verified") val emailVerified: Boolean?,
        @SerializedName("device_verified") val deviceVerified: Boolean?,
        @SerializedName("stale_password") val stalePassword: Boolean?,
        @SerializedName("otp_verified") val otpVerified: Boolean?,
        @SerializedName("phoneNumbersForUser") val phoneNumbers: List<AXSAccountPhoneNumber>?
    )
}
