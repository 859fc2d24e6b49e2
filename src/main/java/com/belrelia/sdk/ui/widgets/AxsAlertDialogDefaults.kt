package com.belrelia.sdk.ui.widgets

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Default customisation for [AxsAlertDialog]
 */
object AxsAlertDialogDefaults {

    /**
     * Default span style for the text set as the AlertDialog content
     */
    val textStyle
        /**
         * Getters are composable, so each read picks up the current theme's colours and sizes
         * instead of values fixed at first use.
         */
        @Composable get() = SpanStyle(
            color = MaterialTheme.colorScheme.onSurface, fontSize = MaterialTheme.typography.bodyLarge.fontSize
        )

    /**
     * Default span style for links in the AlertDialog content
     */
    val linksTextStyle
        /**
         * Same font size as the body text, so links differ only by colour and weight.
         */
        @Composable get() = SpanStyle(
            color = MaterialTheme.colorScheme.secondary,
            fontSize = MaterialTheme.typography.bodyLarge.fontSize,
            fontWeight = FontWeight.Bold
        )
}
