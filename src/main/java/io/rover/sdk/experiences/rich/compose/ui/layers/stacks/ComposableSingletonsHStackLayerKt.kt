/*
 * Holds one fixed content lambda that emits two flat-filled rectangles, blue and then red, as
 * children for a stack layer to arrange.
 */
package io.rover.sdk.experiences.rich.compose.ui.layers.stacks

import androidx.compose.runtime.Composable
import io.rover.sdk.experiences.rich.compose.model.values.ColorReference
import io.rover.sdk.experiences.rich.compose.model.values.Fill
import io.rover.sdk.experiences.rich.compose.ui.layers.RectangleLayer

// Shared composable content used by the HStack layer previews.
internal object `ComposableSingletons$HStackLayerKt` {
    /**
     * The lambda is kept in a val on an object, so every access returns the same instance. The two
     * rectangles pass no frame or corner radius, so they differ only in color.
     */
    internal val `lambda$_823970787`: @Composable () -> Unit = {
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("blue"))
        )
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("red"))
        )
    }
}
