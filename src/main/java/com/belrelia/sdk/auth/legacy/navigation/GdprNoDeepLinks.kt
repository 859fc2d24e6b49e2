/*
 * Deep-link builder for the GDPR destination that registers no deep links.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.navigation.NavDeepLinkDslBuilder

public val GdprNoDeepLinks: NavDeepLinkDslBuilder.() -> Unit = {}
