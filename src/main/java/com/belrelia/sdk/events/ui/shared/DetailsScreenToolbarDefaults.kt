package com.belrelia.sdk.events.ui.shared

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes and scroll progress of the toolbar over a details screen's header image. */
internal object DetailsScreenToolbarDefaults {

    /** The toolbar's height, which the header scrolls under before the toolbar turns solid. */
    val toolbarAnimationHeight: Dp = 56.dp

    /**
     * How far the header has scrolled under the toolbar: 0 while none of it has, 1 once the part
     * of the header below the status bar and the toolbar has scrolled away.
     */
    fun getScrollProgress(
        headerHeight: Dp,
        scrollOffset: Float,
        density: Density,
        systemBarsInsets: WindowInsets,
    ): Float {
        val distance = with(density) { headerHeight.toPx() - toolbarAnimationHeight.toPx() } -
                systemBarsInsets.getTop(density)
        return if (distance <= 0f) 1f else (scrollOffset / distance).coerceIn(0f, 1f)
    }
}
