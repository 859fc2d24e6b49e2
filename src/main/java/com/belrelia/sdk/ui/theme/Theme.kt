/*
 * Supplies the app's Material 3 theme as two fixed color schemes built from AxsColors, plus a
 * composable that picks one and wraps content in MaterialTheme with the shared shapes and
 * typography. Unless the caller passes darkTheme, the choice comes from isLightTheme, which reads
 * the appearance setting from a Koin-injected provider. That provider must be registered before
 * AxsTheme is first composed.
 */
package com.belrelia.sdk.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import com.belrelia.sdk.ui.providers.AXSAppearance
import com.belrelia.sdk.ui.providers.AppearanceSettingProvider
import org.koin.compose.koinInject

/**
 * Light palette, where background is Grey100 while surface and surfaceContainerHighest are White,
 * so surfaces differ from the page behind them.
 */
val colorSchemeLight = lightColorScheme(
    primary = AxsColors.Blue700,
    onPrimary = AxsColors.White,
    primaryContainer = AxsColors.Blue300,
    onPrimaryContainer = AxsColors.Blue700,
    secondary = AxsColors.Blue500,
    onSecondary = AxsColors.White,
    secondaryContainer = AxsColors.Blue200,
    onSecondaryContainer = AxsColors.Blue700,
    tertiary = AxsColors.Blue500,
    onTertiary = AxsColors.White,
    tertiaryContainer = AxsColors.Blue200,
    onTertiaryContainer = AxsColors.Blue700,
    background = AxsColors.Grey100,
    onBackground = AxsColors.Grey600,
    surface = AxsColors.White,
    onSurface = AxsColors.Grey900,
    surfaceVariant = AxsColors.Grey100,
    onSurfaceVariant = AxsColors.Grey500,
    error = AxsColors.Red600,
    onError = AxsColors.White,
    outline = AxsColors.Grey600,
    surfaceContainerHighest = AxsColors.White
)

/**
 * Dark palette, where primary stays Blue700 as in light mode but secondary and tertiary flip to
 * White with Blue700 content, and surface, surfaceVariant and surfaceContainerHighest all equal
 * primary.
 */
val colorSchemeDark = darkColorScheme(
    primary = AxsColors.Blue700,
    onPrimary = AxsColors.White,
    primaryContainer = AxsColors.Blue200,
    onPrimaryContainer = AxsColors.Blue700,
    secondary = AxsColors.White,
    onSecondary = AxsColors.Blue700,
    secondaryContainer = AxsColors.White,
    onSecondaryContainer = AxsColors.Blue700,
    tertiary = AxsColors.White,
    onTertiary = AxsColors.Blue700,
    tertiaryContainer = AxsColors.White,
    onTertiaryContainer = AxsColors.Blue700,
    background = AxsColors.Blue800,
    onBackground = AxsColors.Indigo200,
    surface = AxsColors.Blue700,
    onSurface = AxsColors.Indigo100,
    surfaceVariant = AxsColors.Blue700,
    onSurfaceVariant = AxsColors.Indigo400,
    error = AxsColors.Raspberry400,
    onError = AxsColors.White,
    outline = AxsColors.Indigo200,
    surfaceContainerHighest = AxsColors.Blue700
)

/**
 * Every parameter has a default, so a bare call follows the injected appearance setting, and
 * passing darkTheme skips the isLightTheme lookup altogether.
 */
@Composable
fun AxsTheme(
    darkScheme: ColorScheme = colorSchemeDark,
    lightScheme: ColorScheme = colorSchemeLight,
    typography: Typography = axsTypography,
    darkTheme: Boolean = !isLightTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) darkScheme else lightScheme,
        shapes = axsShapes,
        typography = typography,
        content = {
            CompositionLocalProvider(
                LocalContentColor provides MaterialTheme.colorScheme.onSurface
            ) {
                content()
            }
        }
    )
}

// Resolves the user's appearance setting, falling back to the system setting for Auto.
@Composable
fun isLightTheme(): Boolean {
    val appearanceSettingProvider = koinInject<AppearanceSettingProvider>()
    // Calling collectAsState without an initial value requires appearance to be a StateFlow, and a
    // changed setting recomposes callers so the theme switches live.
    return when (appearanceSettingProvider.appearance.collectAsState().value) {
        AXSAppearance.Auto -> !isSystemInDarkTheme()
        AXSAppearance.Light -> true
        AXSAppearance.Dark -> false
    }
}
