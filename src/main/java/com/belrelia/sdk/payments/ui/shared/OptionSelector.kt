/*
 * Shows a pill-shaped, full-width selector row for a nullable value and opens a picker when
 * tapped. Callers render the value themselves through binder, or show leading while the value is
 * null, and an expand arrow is always drawn at the end. The row is only clickable once a value
 * exists.
 */
package com.belrelia.sdk.payments.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * T is unconstrained, so binder alone decides how a non-null value is displayed.
 */
@Composable
fun <T> OptionSelector(
    value: T?,
    openPicker: () -> Unit,
    modifier: Modifier = Modifier,
    leading: @Composable RowScope.() -> Unit = {},
    binder: @Composable RowScope.(T) -> Unit
) {
    // A 50 percent corner radius gives the row fully rounded ends.
    val shape = RoundedCornerShape(50)
    // The caller's modifier comes after fillMaxWidth but before clip, border and background, so
    // any padding it adds sits outside the outline. clickable is enabled only when value is
    // non-null, so a null value never calls openPicker.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .clip(shape)
            .border(1.dp, MaterialTheme.colorScheme.onSurface.copy(alpha = .25F), shape)
            .background(MaterialTheme.colorScheme.surface, shape)
            .clickable(enabled = value != null) { openPicker() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows the bound value when present, otherwise the leading placeholder
            when {
                value != null -> binder(value)
                else -> leading()
            }

            // The weighted spacer takes the remaining width, which pushes the arrow to the
            // trailing edge.
            Spacer(modifier = Modifier.weight(1F))

            Icon(
                imageVector = Icons.Default.ExpandMore,
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterVertically)
            )
        }
    }
}
