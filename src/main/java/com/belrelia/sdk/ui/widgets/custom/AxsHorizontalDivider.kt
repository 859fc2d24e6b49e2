/*
 * Draws a horizontal divider tinted with the theme's onSurface color at 20% opacity.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * AXS Custom horizontal divider.
 *
 * @param modifier Modifier.
 */
@Composable
fun AxsHorizontalDivider(modifier: Modifier = Modifier) {
  // The color follows the current MaterialTheme and is not a parameter, so callers can change only
  // the modifier.
  HorizontalDivider(
    modifier = modifier,
    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f)
  )
}
