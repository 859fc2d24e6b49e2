/*
 * Maps any color scheme to null and ignores its input entirely.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.material3.ColorScheme

private val ColorSchemeToNull: (ColorScheme) -> Nothing? = ColorSchemeToNull@{
    null
}
