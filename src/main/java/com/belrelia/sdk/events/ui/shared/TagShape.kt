package com.belrelia.sdk.events.ui.shared

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * A right triangle whose right angle sits in the corner named by [position], as drawn behind the
 * corner tags of event images.
 */
class TagShape(private val position: Position) : Shape {

    enum class Position {
        TopLeft,
        BottomLeft,
    }

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val path = Path().apply {
            when (position) {
                Position.TopLeft -> {
                    moveTo(0f, 0f)
                    lineTo(size.width, 0f)
                    lineTo(0f, size.height)
                }
                Position.BottomLeft -> {
                    moveTo(0f, 0f)
                    lineTo(size.width, size.height)
                    lineTo(0f, size.height)
                }
            }
            close()
        }
        return Outline.Generic(path)
    }
}
