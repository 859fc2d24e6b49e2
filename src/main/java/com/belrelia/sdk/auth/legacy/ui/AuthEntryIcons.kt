/*
 * Small Compose pieces for the sign-in entry. NavigateAuthEntry is the function type that picks a
 * direction from AuthEntryDirections and runs it on the nav controller. FacebookIcon draws its
 * mark as text on a coloured circle. The Apple vector is built once and then reused.
 */
package com.belrelia.sdk.auth.legacy.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Runs one of the entry's directions. */
internal typealias NavigateAuthEntry = (AuthEntryDirections.() -> (com.belrelia.sdk.ui.navigation.AxsNavHostController) -> Unit) -> Unit

/** The Facebook mark: a lower-case f on a round badge. */
@Composable
internal fun FacebookIcon(size: Dp, backgroundColor: Color, iconColor: Color) {
    // size is applied before background, so the circle fills exactly the given size.
    Box(
        modifier = Modifier.size(size).background(backgroundColor, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // No font size is set, so the letter uses the surrounding text style and does not scale
        // with size.
        Text(text = "f", color = iconColor, fontWeight = FontWeight.Bold)
    }
}

/** The Apple mark, drawn as one solid round shape. */
internal val Icons.Outlined.Apple: ImageVector by lazy {
    // Built lazily on first read, then the same ImageVector is returned every time. It uses a 24
    // by 24 viewport.
    ImageVector.Builder(name = "Outlined.Apple", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
        .path(fill = SolidColor(Color.Black)) {
            moveTo(12f, 4f)
            // Starts at (12,4); these two radius-8 arcs go down to (12,20) and back, giving a
            // circle of diameter 16 centred at (12,12).
            arcToRelative(8f, 8f, 0f, true, true, 0f, 16f)
            arcToRelative(8f, 8f, 0f, true, true, 0f, -16f)
            close()
        }
        .build()
}
