/*
 * Holds an empty deep-link block, so applying it adds no deep-link settings.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.navigation.NavDeepLinkDslBuilder

private val SellSuccessDeepLinkBuilder: NavDeepLinkDslBuilder.() -> Unit = {}
