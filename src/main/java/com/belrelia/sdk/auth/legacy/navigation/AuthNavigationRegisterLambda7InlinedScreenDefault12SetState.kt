package com.belrelia.sdk.auth.legacy.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider
import kotlinx.coroutines.CoroutineScope

class AuthNavigationRegisterLambda7InlinedScreenDefault12SetState(
    private val systemUi: SystemUIProvider,
    private val systemUiStateResolved: SystemUiState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Replaces the system UI state wholesale with the resolved value, regardless of the
        // previous state.
        systemUi.setState(AuthNavigationRegisterLambda7InlinedScreenDefault12State(systemUiStateResolved))
    }
}
