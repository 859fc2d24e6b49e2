/*
 * Always returns null, so the About screen falls back to the AXS defaults.
 */
package com.belrelia.sdk.account.navigation

import androidx.compose.material3.ColorScheme

internal val AboutSystemUiStateNone: (ColorScheme) -> Nothing? = { null }
