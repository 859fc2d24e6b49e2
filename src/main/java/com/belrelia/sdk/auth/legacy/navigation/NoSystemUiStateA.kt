/*
 * A color-scheme function that always yields null; used as systemUiState, it selects the default.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.material3.ColorScheme

internal object NoSystemUiStateA : (ColorScheme) -> Nothing? {
  override fun invoke(colorScheme: ColorScheme): Nothing? = null
}
