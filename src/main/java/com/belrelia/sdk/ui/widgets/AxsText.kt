/*
 * Draws a string with Material 3 Text, passing no colour, so the colour comes from the style.
 */
package com.belrelia.sdk.ui.widgets

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/** Plain text in [style], which carries its colour. */
@Composable
fun AxsText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
) {
    // When the style has no colour, Text falls back to the local content colour.
    Text(text = text, modifier = modifier, style = style)
}
