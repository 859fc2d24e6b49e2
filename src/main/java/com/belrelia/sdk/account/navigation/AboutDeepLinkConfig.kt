package com.belrelia.sdk.account.navigation

import androidx.navigation.NavDeepLinkDslBuilder

/**
 * Default deep link configuration; adds nothing to the builder.
 */
internal val AboutDeepLinkConfig: NavDeepLinkDslBuilder.() -> Unit = {}
