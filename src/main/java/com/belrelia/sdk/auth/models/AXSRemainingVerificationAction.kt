package com.belrelia.sdk.auth.models

/**
 * A step still needed to verify a device change; [code] is the server's name for it. [OK] means
 * nothing remains.
 */
enum class AXSRemainingVerificationAction(val code: String) {
    OK("ok"),
    Email("email"),
    Otp("otp"),
    Unknown("");

    companion object {
        fun fromCode(code: String?): AXSRemainingVerificationAction =
            entries.find { it.code.equals(code, ignoreCase = true) } ?: Unknown
    }
}
