/*
 * Supplies border widths and colours for a phone number input, with a thicker, differently
 * coloured border when it is focused.
 */
package com.belrelia.sdk.ui.widgets.country

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.ui.theme.AxsColors

object AxsPhoneNumberInputDefaults {
    val borderWidth = 1.dp
    val borderWidthFocused = 2.dp
    val borderColor
        /**
         * Picks secondaryContainer in the light theme and tertiary in the dark one.
         */
        @Composable get() = AxsColors.themeColor(
            light = { it.secondaryContainer }, dark = { it.tertiary }
        )

    val borderColorFocused
        @Composable get() = MaterialTheme.colorScheme.primaryContainer

}
