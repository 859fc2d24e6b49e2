/*
 * Supplies a color-scheme function that returns null for every scheme, meaning "use defaults" to
 * the screen content.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.material3.ColorScheme

import com.belrelia.sdk.ui.navigation.SystemUiState

private object OrderDetailsSystemUiFallback : (ColorScheme) -> SystemUiState? {
    override fun invoke(colorScheme: ColorScheme): SystemUiState? = null
}
