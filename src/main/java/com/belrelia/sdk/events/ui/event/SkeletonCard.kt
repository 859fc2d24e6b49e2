/*
 * Draws one grey placeholder box, tagged "SkeletonCard" so UI tests can find it.
 */
package com.belrelia.sdk.events.ui.event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** An empty card of an artist card's size and shape, shown while the line-up loads. */
@Composable
internal fun skeletonCard() {
    // Padding comes before size, so the 8dp margin lies outside the 167x212dp box, which takes
    // 183x228dp in all. The fill is drawn in an 8dp rounded shape.
    Box(
        Modifier
            .padding(8.dp)
            .size(width = 167.dp, height = 212.dp)
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(8.dp))
            .testTag("SkeletonCard")
    )
}
