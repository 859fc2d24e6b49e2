package com.belrelia.sdk.auth.api.verification

import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber

/**
 * Sends a protected-action code, either to a new number (its parts) or to a registered one (its
 * mfa id).
 */
internal data class SendOtpPayload(
    val jwt: String,
    val phoneNumber: String?,
    val countryCode: Int?,
    val mfaId: String?,
    val appId: String,
    val channel: String,
) {
    companion object {
        fun new(jwt: String, phoneNumber: String, countryCode: Int, appId: String, channel: String) =
            SendOtpPayload(jwt, phoneNumber, countryCode, null, appId, channel)

        fun existing(jwt: String, phone: AXSAccountPhoneNumber, appId: String, channel: String) =
            SendOtpPayload(jwt, phone.number, phone.countryCode, phone.id, appId, channel)
    }
}
