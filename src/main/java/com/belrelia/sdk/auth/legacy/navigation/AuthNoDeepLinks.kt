package com.belrelia.sdk.auth.legacy.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/** Empty deep-link builder: registers no deep links. */
public val AuthNoDeepLinks: NavDeepLinkDslBuilder.() -> Unit = {}
