/*
 * Always returns null, which LogInScreen replaces with the app defaults.
 */
package com.belrelia.sdk.auth.navigation

import androidx.compose.material3.ColorScheme

internal object NoSystemUiState : (ColorScheme) -> Nothing?
{
    override fun invoke(colorScheme: ColorScheme) = null
}
