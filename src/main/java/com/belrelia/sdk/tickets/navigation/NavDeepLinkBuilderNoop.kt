/*
 * Deep link builder block that adds no deep links at all.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.navigation.NavDeepLinkDslBuilder

private val NavDeepLinkBuilderNoop: NavDeepLinkDslBuilder.() -> Unit = NavDeepLinkBuilderNoop@{
}
