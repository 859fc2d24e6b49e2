/*
 * Always returns null, so NotificationsSetupComposable falls back to the AxsAppDefaults system UI
 * state.
 */
package com.belrelia.sdk.auth.navigation

import androidx.compose.material3.ColorScheme
import com.belrelia.sdk.ui.navigation.SystemUiState

internal object NullSystemUiStateProvider : (ColorScheme) -> SystemUiState? {
    override fun invoke(colorScheme: ColorScheme): SystemUiState? = null
}
