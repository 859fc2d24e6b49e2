package com.belrelia.sdk.ui.widgets.inputs

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Defaults for the AXS input field components.
 */
object AxsInputFieldDefaults {
    /**
     * The default text styling applied to the label of an input field.
     */
    val labelTextStyle: TextStyle
        /**
         * Computed on each read from the current MaterialTheme, so it follows theme changes and
         * can only be read inside a composable.
         */
        @Composable
        get() = MaterialTheme.typography.bodyLarge
            .copy(
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Normal,
                fontStyle = FontStyle.Italic,
            )

}

/**
 * Border and icon colour of an idle input field.
 */
internal val ColorScheme.inputFieldColor: Color
    get() = onSurfaceVariant

/** Checkmark colour of a ticked checkbox in the light and in the dark theme. */
internal val ColorScheme.checkboxTintOn: Color
    get() = surface

internal val ColorScheme.checkboxTintOff: Color
    get() = onPrimaryContainer
