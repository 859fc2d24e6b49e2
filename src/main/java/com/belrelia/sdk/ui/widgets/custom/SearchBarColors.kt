package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Colours of a [SearchBar]: the container fills the bar, the foreground draws its outline, the
 * content colour its text and label; leading and trailing tint the icons beside the field.
 */
@Immutable
data class SearchBarColors(
    val containerColor: Color,
    val foregroundColor: Color,
    val contentColor: Color,
    val leadingColor: Color,
    val trailingColor: Color,
) {
    val backgroundColor: Color get() = containerColor
    val borderColor: Color get() = foregroundColor
    val textFieldValueColor: Color get() = contentColor
    val textFieldLabelColor: Color get() = contentColor
    val leadingIconColor: Color get() = leadingColor
}
