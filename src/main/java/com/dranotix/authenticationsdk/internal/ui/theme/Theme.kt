/*
 * Supplies Material colour palettes and a theme wrapper that passes the caller's light or dark
 * colour set, picked by the darkTheme flag, to MaterialTheme along with Shapes.
 */
package com.dranotix.authenticationsdk.internal.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.dranotix.authenticationsdk.TMAuthentication

val DarkColorPalette: Colors = darkColors(
    primary = Color.White,
    primaryVariant = Blue700,
    secondary = Blue700,
    onPrimary = Color.White
)

val LightColorPalette: Colors = lightColors(
    primary = Blue700,
    primaryVariant = Blue700,
    secondary = Blue700,
    onPrimary = Color.White
)

/**
 * darkTheme follows the system setting unless the caller passes it, and the colours default to
 * AuthenticationTheme.customColors.
 */
@Composable
fun AuthenticationTheme(
    authenticationColors: TMAuthentication.ColorTheme = AuthenticationTheme.customColors,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {
    // For example, with the system in dark mode and no arguments, MaterialTheme receives
    // customColors.darkColors.
    MaterialTheme(
        colors = if (darkTheme) {
            authenticationColors.darkColors
        } else {
            authenticationColors.lightColors
        },
        shapes = Shapes,
        content = content
    )
}
