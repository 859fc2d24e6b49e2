/*
 * A system UI state function that returns null for any color scheme.
 */
package com.belrelia.sdk.events.navigation

import androidx.compose.material3.ColorScheme
import com.belrelia.sdk.ui.navigation.SystemUiState

internal object NoSystemUiState : (ColorScheme) -> SystemUiState? {

    override fun invoke(colorScheme: ColorScheme): SystemUiState? = null
}
