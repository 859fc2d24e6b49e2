/*
 * Colour scheme selector that always returns null, so callers use their defaults.
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.material3.ColorScheme

object NullColorSchemeSelector : Function1<ColorScheme, Nothing?> {
    override fun invoke(colorScheme: ColorScheme): Nothing? = null
}
