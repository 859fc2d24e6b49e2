package com.belrelia.sdk.ui.providers

import androidx.compose.ui.graphics.Color

/**
 * Data class allowing host apps to override specific design system colors.
 *
 * When a value is `null`, the corresponding default is used. When a value is
 * provided, it takes priority over the default.
 *
 * ## Example usage
 *
 * ```kotlin
 * val themeOverride = ThemeOverride(
 *     ctaColor = Color(0xFF1A73E8),
 *     toolbarColor = Color(0xFF1557B0)
 * )
 * ```
 *
 * @param toolbarColor Override for the toolbar background color.
 * @param toolbarTextColor Override for the toolbar text color.
 * @param toolbarIconColor Override for the toolbar icon color.
 * @param toolbarActionColor Override for the toolbar action color.
 * @param ctaColor Override for the CTA button background color.
 * @param ctaDisabledColor Override for the disabled button background color.
 * @param ctaTextColor Override for the CTA button text color.
 * @param ctaDisabledTextColor Override for the disabled button text color.
 * @param statusBarColor Override for the status bar color.
 * @param darkStatusBarIcons Override for the status bar icon colors.
 *
 * @see Customization
 */
data class ThemeOverride(
    // Toolbar colors
    val toolbarColor: Color? = null,
    val toolbarTextColor: Color? = null,
    val toolbarIconColor: Color? = null,
    val toolbarActionColor: Color? = null,
    // Button colors
    val ctaColor: Color? = null,
    val ctaDisabledColor: Color? = null,
    val ctaTextColor: Color? = null,
    val ctaDisabledTextColor: Color? = null,
    // Status bar
    val statusBarColor: Color? = null,
    val darkStatusBarIcons: Boolean? = null
) {
    // The design-token names the widgets read, over the overrides above.
    val colorButtonPrimary: Color? get() = ctaColor
    val textOnButtonPrimary: Color? get() = ctaTextColor
    val textDisabled: Color? get() = ctaDisabledTextColor
    val toolbarTitleColor: Color? get() = toolbarTextColor
    val textOnWhite: Color? get() = null
    val neutral9: Color? get() = null
    val toolbarTitle: Color? get() = toolbarTextColor
    val toolbarSubtitle: Color? get() = toolbarTextColor
    val primary: Color? get() = ctaColor
    // No override field stands for the secondary tokens: they keep the theme's colours.
    val secondary: Color? get() = null
    val secondaryContainer: Color? get() = null
    val onSecondaryContainer: Color? get() = null
}
