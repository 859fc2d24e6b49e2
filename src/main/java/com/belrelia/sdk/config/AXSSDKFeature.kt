package com.belrelia.sdk.config

/** Features a client configuration can turn on, by their key in the configuration file. */
enum class AXSSDKFeature(val key: String) {
    OtpSignIn("otpSignIn")
}
