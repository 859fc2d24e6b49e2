/*
 * Contributes no deep links for the wallet explanation destination.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.navigation.NavDeepLinkDslBuilder

object WalletExplanationDeepLinks {
    operator fun invoke(builder: NavDeepLinkDslBuilder) = Unit
}
