package com.belrelia.sdk.tickets.navigation

import androidx.compose.material3.ColorScheme

/**
 * The Nothing? return type lets this object fill any nullable state-mapper slot.
 */
private object ColorSchemeNullMapper : (ColorScheme) -> Nothing? {
    // No screen-specific system UI state, so the app default is used.
    override fun invoke(colorScheme: ColorScheme): Nothing? = null
}
