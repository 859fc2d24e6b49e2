package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.material3.ColorScheme
import com.belrelia.sdk.ui.navigation.SystemUiState

/**
 * Provides no system UI state, so the default one is used.
 */
internal object NullSystemUiState : ((ColorScheme) -> SystemUiState?) {
    /**
     * Always null, so AuthLandingContent falls back to AxsAppDefaults.
     */
    override fun invoke(colorScheme: ColorScheme): SystemUiState? { return null }
}
