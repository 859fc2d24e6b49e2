/*
 * Supplies no system UI state for any color scheme, leaving callers to use their own default.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.material3.ColorScheme
import com.belrelia.sdk.ui.navigation.SystemUiState

internal object NullSystemUiStateSelector : (ColorScheme) -> SystemUiState? {
    override fun invoke(colorScheme: ColorScheme): SystemUiState? {
        return null
    }
}
