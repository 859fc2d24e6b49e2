/*
 * Applies a caller-supplied color scheme, keeps the shapes of the enclosing theme, and resets
 * typography to plain Material 3 defaults instead of axsTypography.
 */
package com.belrelia.sdk.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable

@Composable
fun Material3ThemeWrapper(
    customColorScheme: ColorScheme,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = customColorScheme,
        shapes = MaterialTheme.shapes,
        typography = Typography(),
        content = content
    )
}
