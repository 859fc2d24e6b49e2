package com.belrelia.sdk.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** The colours of the theme the SDK screens are drawn in. */
object AxsThemeHolder {
    @Composable
    fun colors(): ColorScheme = MaterialTheme.colorScheme
}

/** The SDK preview annotation, under the theme package too. */
typealias AxsPreview = com.belrelia.sdk.ui.widgets.custom.AxsPreview
