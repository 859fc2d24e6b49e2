package com.belrelia.sdk.tickets.navigation

import androidx.compose.material3.ColorScheme
import com.belrelia.sdk.ui.navigation.SystemUiState

// Yields no screen-specific state, so the default system UI state is used.
data object ColorSchemeToNull : (ColorScheme) -> SystemUiState? {
    /**
     * The color scheme is ignored, and every call returns null.
     */
    override fun invoke(colorScheme: ColorScheme): SystemUiState? = null
}
