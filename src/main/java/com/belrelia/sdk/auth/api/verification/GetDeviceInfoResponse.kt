package com.belrelia.sdk.auth.api.verification

/** The verified phone devices of the account. */
internal data class GetDeviceInfoResponse(val devices: List<Device>) {
    data class Device(
        val id: String,
        val phoneNumber: String,
        val countryCode: Int,
    )
}
