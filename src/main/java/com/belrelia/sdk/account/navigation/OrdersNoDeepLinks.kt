package com.belrelia.sdk.account.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/** Shared no-op `deepLinks` lambda for the Orders destinations. */
private val OrdersNoDeepLinks: NavDeepLinkDslBuilder.() -> Unit = {}
