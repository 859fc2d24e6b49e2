/*
 * Builds a tooltip outline as one path. The path is a rounded rectangle inset by the pin height on
 * one edge, plus a triangle filling that gap and pointing outward.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * A rounded box with a triangular pin on its top or bottom edge, [pinOffsetPx] from the left,
 * pointing out of the box. All sizes are in pixels.
 */
class TooltipShape(
    private val pinOffsetPx: Float,
    private val cornerRadiusPx: Float,
    private val pinWidthPx: Float,
    private val pinHeightPx: Float,
    private val pinAtTop: Boolean,
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val top = if (pinAtTop) pinHeightPx else 0f
        val bottom = if (pinAtTop) size.height else size.height - pinHeightPx
        // Keeps the pin clear of the rounded corners. For example, width 100, radius 8 and pin
        // width 12 allow a start from 8 to 80. A box too narrow for that puts the pin at 8, and
        // the lower bound keeps the range from being empty.
        val pinStart = pinOffsetPx.coerceIn(cornerRadiusPx, (size.width - cornerRadiusPx - pinWidthPx).coerceAtLeast(cornerRadiusPx))
        val path = Path().apply {
            // The rectangle leaves pinHeightPx free at the pinned edge for the triangle.
            addRoundRect(RoundRect(0f, top, size.width, bottom, CornerRadius(cornerRadiusPx)))
            if (pinAtTop) {
                moveTo(pinStart, top)
                lineTo(pinStart + pinWidthPx / 2, 0f)
                lineTo(pinStart + pinWidthPx, top)
            } else {
                moveTo(pinStart, bottom)
                lineTo(pinStart + pinWidthPx / 2, size.height)
                lineTo(pinStart + pinWidthPx, bottom)
            }
            // Closing joins the triangle's two base points along the box edge, so the pin fills as
            // part of the outline.
            close()
        }
        return Outline.Generic(path)
    }
}
