package com.belrelia.sdk.ui.providers

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.belrelia.sdk.ui.theme.AxsColors

/**
 * Helper class for resolving theme values with a priority system.
 *
 * When a [themeOverride] is provided, overridden values are used;
 * otherwise, the supplied default theme values are applied.
 *
 * @property themeOverride Optional [ThemeOverride] instance with host app custom colors.
 *   When `null`, all theme values resolve to their defaults.
 *   Defaults to `null`.
 *
 * @see ThemeOverride
 * @see AxsColors
 */
class Customization(
    private val themeOverride: ThemeOverride? = null
) {

    /**
     * Resolves a color with priority: override value > MaterialTheme default.
     *
     * @param enabled Whether the override value is allowed. Defaults to `true`.
     * @param selector Lambda that extracts the override value from a [ThemeOverride].
     * @param default Lambda that extracts the fallback color from the Material3 [ColorScheme].
     * @return The resolved [Color].
     */
    @Composable
    fun color(
        enabled: Boolean = true,
        selector: (ThemeOverride) -> Color?,
        default: (ColorScheme) -> Color
    ): Color =
        this.themeOverride?.let(selector)?.takeIf { enabled } ?: default(MaterialTheme.colorScheme)

    /**
     * Resolves a theme-aware color with priority: override > light/dark default.
     *
     * The fallback is chosen between [defaultLight] and [defaultDark] by [AxsColors.themeColor].
     *
     * @param enabled Whether the override value is allowed. Defaults to `true`.
     * @param selector Lambda that extracts the override value from a [ThemeOverride].
     * @param defaultLight Lambda that picks the fallback color in light mode, from the palette or
     *   the Material scheme it is given.
     * @param defaultDark Lambda that picks the fallback color in dark mode, likewise.
     * @return The resolved [Color].
     */
    @Composable
    fun color(
        enabled: Boolean = true,
        selector: (ThemeOverride) -> Color?,
        defaultLight: AxsColors.(ColorScheme) -> Color,
        defaultDark: AxsColors.(ColorScheme) -> Color
    ): Color =
        this.themeOverride?.let(selector)?.takeIf { enabled }
            ?: AxsColors.themeColor(defaultLight, defaultDark)

    /**
     * Returns the override color directly, or null if no override is set.
     *
     * @param enabled Whether the override value is allowed. Defaults to `true`.
     * @param selector Lambda that extracts the override value from a [ThemeOverride].
     * @return The override [Color], or null if not set.
     */
    fun color(
        enabled: Boolean = true,
        selector: (ThemeOverride) -> Color?
    ): Color? = this.themeOverride?.let(selector)?.takeIf { enabled }

    /**
     * The override [token] picks, else [fallback] from the current colour scheme; [transform]
     * is applied to either.
     */
    @Composable
    fun color(
        token: (ThemeOverride) -> Color?,
        fallback: (ColorScheme) -> Color,
        transform: (Color) -> Color = { it },
    ): Color = transform(this.themeOverride?.let(token) ?: fallback(MaterialTheme.colorScheme))

    /** The override [ruleOverride1] picks, else [ruleOverride2] from the current colour scheme. */
    @Composable
    fun color(
        ruleOverride1: (ThemeOverride) -> Color?,
        ruleOverride2: (ColorScheme) -> Color,
    ): Color = this.themeOverride?.let(ruleOverride1) ?: ruleOverride2(MaterialTheme.colorScheme)
}
