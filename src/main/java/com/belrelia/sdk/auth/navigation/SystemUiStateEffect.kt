/*
 * Pushes a resolved system UI state to the provider through a setter that replaces the current
 * state outright; the scope goes unused.
 */
package com.belrelia.sdk.auth.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider
import kotlinx.coroutines.CoroutineScope

internal class SystemUiStateEffect(
    private val systemUi: SystemUIProvider,
    private val systemUiStateResolved: SystemUiState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        systemUi.setState(SystemUiStateSetter(systemUiStateResolved))
    }
}
