/*
 * Pushes one system UI state, fixed when the object is built, to the system UI provider each time
 * it is invoked.
 */
package com.belrelia.sdk.account.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider

import kotlinx.coroutines.CoroutineScope

internal class AboutSystemUiEffect(
    private val systemUi: SystemUIProvider,
    private val systemUiStateResolved: SystemUiState,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The provider is given a lambda that returns the stored state.
        systemUi.setState { systemUiStateResolved }
    }

}
