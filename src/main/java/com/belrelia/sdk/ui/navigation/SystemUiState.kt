package com.belrelia.sdk.ui.navigation

import androidx.compose.ui.graphics.Color

/**
 * How a screen wants the system bars: whether the status bar shows, their colours (null means the
 * app's surface colour) and whether their icons are dark.
 */
data class SystemUiState(
    val statusBarVisible: Boolean = true,
    val darkIcons: Boolean = true,
    val darkNavBarIcons: Boolean = true,
    val statusBarColor: Color? = null,
    val navBarColor: Color? = null,
) {
    /** The form that names the navigation bar in full. */
    constructor(
        statusBarColor: Color?,
        navigationBarColor: Color?,
        statusBarVisible: Boolean = true,
        darkIcons: Boolean = true,
    ) : this(
        statusBarVisible = statusBarVisible,
        darkIcons = darkIcons,
        darkNavBarIcons = darkIcons,
        statusBarColor = statusBarColor,
        navBarColor = navigationBarColor
    )

    /**
     * The form that says what the screen hides; a status bar that is not light gets light icons.
     * The SDK has no bottom menu of its own, so [hideBottomMenu] changes nothing here.
     */
    constructor(
        hideStatusBar: Boolean,
        @Suppress("UNUSED_PARAMETER") hideBottomMenu: Boolean,
        statusBarIsLight: Boolean,
        navigationBarColor: Color?,
    ) : this(
        statusBarVisible = !hideStatusBar,
        darkIcons = statusBarIsLight,
        darkNavBarIcons = statusBarIsLight,
        navBarColor = navigationBarColor,
    )

    val navigationBarColor: Color? get() = navBarColor
}
