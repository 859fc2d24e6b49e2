/*
 * Suspend action that installs a fixed SystemUiState. It hands SystemUIProvider.setState a
 * ReplaceSystemUiState, so whatever state is current gets replaced by systemUiStateResolved.
 */
package com.belrelia.sdk.auth.legacy.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider
import kotlinx.coroutines.CoroutineScope

class SetResolvedSystemUiState(
    private val systemUi: SystemUIProvider,
    private val systemUiStateResolved: SystemUiState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        systemUi.setState(ReplaceSystemUiState(systemUiStateResolved))
    }
}
