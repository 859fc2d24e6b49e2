/*
 * A system UI state function that gives null for every color scheme.
 */
package com.belrelia.sdk.tickets.navigation

import androidx.compose.material3.ColorScheme

private val NoSystemUiState: (ColorScheme) -> Nothing? = { null }
