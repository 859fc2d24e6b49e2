package com.belrelia.sdk.auth.legacy.ui.login.social.apple

/** What the Apple sign-in page hands back: its identity token and the redirect it finished on. */
data class AppleData(
    val token: String,
    val redirectUrl: String,
)
