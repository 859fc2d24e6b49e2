/*
 * Draws an outlined info icon tinted with the theme's onSurface color, which runs onClick when
 * tapped; the click handler is applied before the caller's modifier, so that modifier wraps the
 * clickable area.
 */
package com.belrelia.sdk.payments.ui.payout.details.shared

import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun InfoIconButton(
  modifier: Modifier = Modifier,
  onClick: () -> Unit,
) {
  Icon(
    imageVector = Icons.Outlined.Info,
    contentDescription = null,
    modifier = Modifier
      .clickable(onClick = onClick)
      .then(modifier),
    tint = MaterialTheme.colorScheme.onSurface,
  )
}
