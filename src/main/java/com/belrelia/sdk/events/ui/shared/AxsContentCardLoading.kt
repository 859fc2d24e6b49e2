/*
 * Draws a shimmering skeleton of a content card while real content loads. It shows an 80dp rounded
 * square on the left and two full-width 20dp bars stacked to its right. The caller's modifier is
 * chained after the built-in full width and 16dp padding, so it adds to them rather than replacing
 * them.
 */
package com.belrelia.sdk.events.ui.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.ui.modifiers.shimmer
import com.belrelia.sdk.ui.theme.AxsThemePreview

/**
 * A loading placeholder for content cards.
 *
 * Shows shimmering placeholder boxes while content is being loaded.
 *
 * @param modifier Modifier to be applied to the loading placeholder
 */
@Composable
fun AxsContentCardLoading(
    modifier: Modifier = Modifier,
) {
    // Modifiers apply in order, so a background or size passed by the caller applies inside the
    // 16dp padding, not around it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .then(modifier),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Image placeholder
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(8.dp))
                .shimmer(),
        )

        // Text placeholders
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // Padding comes before height and shimmer. The bar takes 24dp, but the shimmer covers
            // only the 20dp below the gap.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
                    .height(20.dp)
                    .shimmer(),
            )
            // This bar takes 16 + 20 = 36dp, so the column is 60dp tall. The row centres it
            // against the 80dp image, leaving 10dp above and below.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
                    .height(20.dp)
                    .shimmer(),
            )
        }
    }
}

// ===========================================
// Previews
// ===========================================

@Preview(name = "Light", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun PreviewLightLoading() {
    AxsThemePreview {
        // Uses the default modifier, so only the built-in width and padding show.
        AxsContentCardLoading()
    }
}
