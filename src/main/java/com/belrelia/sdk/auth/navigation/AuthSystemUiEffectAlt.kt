/*
 * Sets the provider's system UI state through the Alt setter, which also ignores the previous
 * state.
 */
package com.belrelia.sdk.auth.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider

suspend fun SystemUIProvider.authSystemUiEffectAlt(systemUiStateResolved: SystemUiState) {
    setState(ResolvedSystemUiStateSetterAlt(systemUiStateResolved))
}
