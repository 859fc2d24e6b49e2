package com.belrelia.sdk.tickets.navigation

import androidx.navigation.NavDeepLinkDslBuilder

// Default deep link configuration: nothing to configure.
internal val sellNoDeepLinks: NavDeepLinkDslBuilder.() -> Unit = {}
