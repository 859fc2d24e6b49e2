package com.belrelia.sdk.tickets.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * No-op deep-link builder.
 */
private val EmptyDeepLinkBuilder: NavDeepLinkDslBuilder.() -> Unit = {}
