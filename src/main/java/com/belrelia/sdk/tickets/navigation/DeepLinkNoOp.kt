package com.belrelia.sdk.tickets.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/** Empty deep-link configuration. */
internal val DeepLinkNoOp: NavDeepLinkDslBuilder.() -> Unit = {}
