package com.belrelia.sdk.ui.base

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.luminance
import com.belrelia.sdk.ui.navigation.SystemUiState

object AxsAppDefaults {
    /** Bars in the scheme's surface colour, with dark icons when that colour is light. */
    fun systemUiState(colorScheme: ColorScheme): SystemUiState {
        val darkIcons = colorScheme.surface.luminance() > 0.5f
        return SystemUiState(
            statusBarVisible = true,
            darkIcons = darkIcons,
            darkNavBarIcons = darkIcons,
            statusBarColor = colorScheme.surface,
            navBarColor = colorScheme.surface
        )
    }
}
