package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.SystemUIProvider

/**
 * Applies the given [SystemUiState] as the current system UI state on composition.
 *
 * @property systemUi Provider that receives the [SystemUiState] to apply
 * @property state [SystemUiState] for this screen
 */
internal class SetSystemUiState(private val systemUi: SystemUIProvider, private val state: SystemUiState) {
    @Composable
    operator fun invoke() {
        // Keyed on Unit, so a different state passed on recomposition is not applied until the
        // screen re-enters composition.
        LaunchedEffect(Unit) {
            systemUi.setState { state }
        }
    }
}

internal suspend fun setSystemUiState(
    provider: SystemUIProvider,
    state: SystemUiState
) {
    // The lambda returns the given state, whatever the current one is.
    provider.setState { state }
}
