/*
 * Maps any color scheme to a null system UI state, so EventSeriesDetailsDestination falls back to
 * its defaults.
 */
package com.belrelia.sdk.events.navigation

import androidx.compose.material3.ColorScheme
import com.belrelia.sdk.ui.navigation.SystemUiState

internal object NoSystemUiStateAlt : (ColorScheme) -> SystemUiState? {

    override fun invoke(colorScheme: ColorScheme): SystemUiState? = null
}
