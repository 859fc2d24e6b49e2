/*
 * Holds shared banner values in one object: the size and dismiss delay are constants, while the
 * styles and status-bar inset are @Composable getters re-read from the current MaterialTheme and
 * LocalDensity on each access, so they can only be read inside composition.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Default dimensions, animations and text styles for banners.
 */
object AxsBannerDefaults {
    val heightDefault = 56.dp
    /**
     * Exposes heightDefault under a second JVM getter name, since both properties would otherwise
     * compile to getHeightDefault and clash.
     */
    @get:JvmName("getHeightDefaultAlias")
    val HeightDefault get() = heightDefault
    /**
     * Converts the status-bar top inset from pixels to dp with the current density; for example,
     * 96 px at density 2 gives 48.dp.
     */
    val heightWithInset @Composable get() = with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp() }

    const val AUTH_DISMISS_TIME = 5000L

    val enterAnimation = fadeIn() + slideInVertically()
    val exitAnimation = fadeOut() + slideOutVertically()

    val textStyle
        @Composable get() = SpanStyle(
            color = MaterialTheme.colorScheme.onPrimary,
            fontSize = MaterialTheme.typography.bodyMedium.fontSize
        )

    val textHeaderStyle
        @Composable get() = textStyle.copy(fontWeight = FontWeight.Bold)

    val linkStyle
        @Composable get() = SpanStyle(
            color = MaterialTheme.colorScheme.onPrimary,
            fontSize = MaterialTheme.typography.bodyMedium.fontSize,
            fontWeight = FontWeight.Bold
        )
}
