/*
 * Draws a flat button's content from the settings fixed at construction: invoke lays out an
 * optional icon and the label in a vertically centred row, with the label colour taken from the
 * ambient content colour.
 */
package com.belrelia.sdk.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Locale

/**
 * Content of the flat button: an optional leading icon followed by the label,
 * dimmed when the button is disabled.
 */
internal class AxsFlatButtonContent(
    private val contentArrangement: Arrangement.Horizontal,
    private val leadingIcon: @Composable (() -> Unit)?,
    private val allCaps: Boolean,
    private val text: String,
    private val enabled: Boolean,
    private val maxLines: Int
) {
    @Composable
    operator fun invoke(buttonScope:RowScope) {
        Row(
            horizontalArrangement = contentArrangement,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With no icon, neither the icon nor the 8 dp spacer is drawn, so the label starts at
            // the row's arrangement edge.
            leadingIcon?.let {
                leadingIcon()
                Spacer(modifier = Modifier.width(8.dp))
            }
            // Uppercasing follows the device's default locale, so the shown label can differ
            // between locales.
            val finalText = if (allCaps) text.uppercase(Locale.getDefault()) else text
            // Alpha is set outright rather than multiplied: 1.0 when enabled and 0.38 when
            // disabled, over the ambient content colour.
            val textStyle = MaterialTheme.typography.labelLarge.copy(
                color = LocalContentColor.current.copy(alpha = if (enabled) 1.0f else 0.38f)
            )

            Text(
                text = finalText,
                fontWeight = FontWeight.Black,
                maxLines = maxLines,
                style = textStyle
            )
        }
    }
}
