/*
 * Sets the provider's system UI state to an already resolved value and ignores the previous state.
 */
package com.belrelia.sdk.auth.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider

suspend fun SystemUIProvider.authSystemUiEffect(systemUiStateResolved: SystemUiState) {
    setState(ResolvedSystemUiStateSetter(systemUiStateResolved))
}
