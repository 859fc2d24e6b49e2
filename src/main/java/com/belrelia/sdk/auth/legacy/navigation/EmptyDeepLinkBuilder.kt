/*
 * A deep-link configuration step that leaves the builder untouched and adds no links.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.navigation.NavDeepLinkDslBuilder

internal object EmptyDeepLinkBuilder : (NavDeepLinkDslBuilder) -> Unit {
  override fun invoke(builder: NavDeepLinkDslBuilder) = Unit
}
