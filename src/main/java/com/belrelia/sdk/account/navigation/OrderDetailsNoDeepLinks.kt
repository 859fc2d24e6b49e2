package com.belrelia.sdk.account.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/** Shared no-op `deepLinks` lambda for the OrderDetails destination. */
private val OrderDetailsNoDeepLinks: NavDeepLinkDslBuilder.() -> Unit = {}
