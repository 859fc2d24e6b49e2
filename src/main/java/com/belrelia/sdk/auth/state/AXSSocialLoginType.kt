package com.belrelia.sdk.auth.state

/**
 * Social network a social sign-in went through.
 */
enum class AXSSocialLoginType {
    Facebook,
    Blizzard,
    Apple,
}
