package com.belrelia.sdk.auth.legacy.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * No deep links for this screen.
 */
internal val NoDeepLinks: NavDeepLinkDslBuilder.() -> Unit = { }
