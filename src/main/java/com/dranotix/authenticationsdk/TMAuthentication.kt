package com.dranotix.authenticationsdk

import androidx.compose.material.Colors
import com.dranotix.authenticationsdk.internal.ui.theme.AuthenticationTheme
import com.dranotix.authenticationsdk.internal.ui.theme.DarkColorPalette
import com.dranotix.authenticationsdk.internal.ui.theme.LightColorPalette

/**
 * The integrator's sign-in settings: its API key and client name, the extra parameters each source's
 * modern-accounts log-in page gets, the log-in options, and the colours of the SDK's screens.
 */
class TMAuthentication(
    val apiKey: String,
    val clientName: String,
    val hostMALoginParameters: Map<String, String> = emptyMap(),
    val archticsMALoginParameters: Map<String, String> = emptyMap(),
    val mfxMALoginParameters: Map<String, String> = emptyMap(),
    val modernAccountsQuickLogin: Boolean = false,
    val modernAccountsAutoQuickLogin: Boolean = false,
    val openIdLogin: Boolean = false,
    val forceNewSession: Boolean = false,
    colorTheme: ColorTheme = ColorTheme()
) {
    init {
        AuthenticationTheme.customColors = colorTheme
    }

    /** The palettes of the SDK's screens in light and dark mode. */
    class ColorTheme(
        val lightColors: Colors = LightColorPalette,
        val darkColors: Colors = DarkColorPalette
    )
}
