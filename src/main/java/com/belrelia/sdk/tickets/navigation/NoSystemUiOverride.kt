/*
 * Yields null for any color scheme, letting UpcomingEventContent use defaults.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.material3.ColorScheme
import com.belrelia.sdk.ui.navigation.SystemUiState

object NoSystemUiOverride {
    operator fun invoke(colorScheme: ColorScheme): SystemUiState? = null
}
