package com.belrelia.sdk.auth.models

/**
 * How the current device is verified before a phone number change: by an e-mail link or an SMS code.
 */
enum class AXSDeviceVerificationMethod {
    Email,
    SMS,
}
