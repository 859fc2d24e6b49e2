package com.belrelia.sdk.shared.models

/** The social accounts a user may sign in with. */
enum class AXSSocialLoginOption {
    FACEBOOK, APPLE, BLIZZARD, PLUS
}
