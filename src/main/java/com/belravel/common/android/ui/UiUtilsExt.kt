/*
 * Treats a colour as light when its Compose luminance exceeds 0.179; the Color overload converts
 * to ARGB and delegates.
 */
package com.belravel.common.android.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb

fun isLightBackground(backgroundColor: Int): Boolean {
    return Color(backgroundColor).luminance() > 0.179
}

fun Color.isLightBackground(): Boolean {
    return isLightBackground(this.toArgb())
}
