/*
 * Keeps five fixed content lambdas that take no arguments and share no state. Each one emits a
 * sequence of child layers in declaration order for a vertical stack to arrange. The lambdas mix
 * RectangleLayer, TextLayer, SpacerLayer and a TestBox call. Only the last lambda sets explicit
 * sizes, which it does through experiencesFrame.
 */
package io.rover.sdk.experiences.rich.compose.ui.layers.stacks

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.rover.sdk.experiences.rich.compose.model.values.Alignment
import io.rover.sdk.experiences.rich.compose.model.values.ColorReference
import io.rover.sdk.experiences.rich.compose.model.values.Fill
import io.rover.sdk.experiences.rich.compose.model.values.Frame
import io.rover.sdk.experiences.rich.compose.ui.layers.RectangleLayer
import io.rover.sdk.experiences.rich.compose.ui.layers.SpacerLayer
import io.rover.sdk.experiences.rich.compose.ui.layers.TextLayer
import io.rover.sdk.experiences.rich.compose.ui.modifiers.experiencesFrame

// Shared composable content used by the VStack layer previews.
internal object `ComposableSingletons$VStackLayerKt` {
    /**
     * Emits two children in order: whatever TestBox produces, and then a text layer. The stack
     * therefore receives the text as its second child.
     */
    internal val `lambda$1697236482`: @Composable () -> Unit = {
        TestBox()
        TextLayer("Rover rules")
    }

    /**
     * Puts a text layer between two flat-filled rectangles that each use an 8.0 corner radius.
     * Neither rectangle passes a frame modifier, so any sizing comes from RectangleLayer and the
     * stack rather than from this lambda.
     */
    internal val `lambda$1947760076`: @Composable () -> Unit = {
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("blue")),
            cornerRadius = 8.0f
        )
        TextLayer("Rover rules")
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("red")),
            cornerRadius = 8.0f
        )
    }

    /**
     * Has the same body as the horizontal stack's lambda: a plain blue rectangle followed by a
     * plain red one, with no corner radius or frame. Here the two rectangles are children of a
     * vertical stack.
     */
    internal val `lambda$1903078692`: @Composable () -> Unit = {
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("blue"))
        )
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("red"))
        )
    }

    /**
     * Places a SpacerLayer between two text layers. SpacerLayer is called with no arguments, so
     * whatever room it takes is decided by that layer and the stack around it.
     */
    internal val `lambda$1966943141`: @Composable () -> Unit = {
        TextLayer("Rover")
        SpacerLayer()
        TextLayer("Rocks")
    }

    /**
     * Emits nine rectangles that cycle red, green and blue three times. Each rectangle gets a
     * Frame with height 100.0 and CENTER incoming alignment, and no width is passed. Together the
     * nine children ask for 9 × 100.0 = 900.0 of height, which lets a preview show how the stack
     * behaves with a tall set of fixed-height children.
     */
    internal val `lambda$245349128`: @Composable () -> Unit = {
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("red")),
            modifier = Modifier.experiencesFrame(
                Frame(
                    height = 100.0f,
                    incomingAlignment = Alignment.CENTER
                )
            )
        )
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("green")),
            modifier = Modifier.experiencesFrame(
                Frame(
                    height = 100.0f,
                    incomingAlignment = Alignment.CENTER
                )
            )
        )
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("blue")),
            modifier = Modifier.experiencesFrame(
                Frame(
                    height = 100.0f,
                    incomingAlignment = Alignment.CENTER
                )
            )
        )
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("red")),
            modifier = Modifier.experiencesFrame(
                Frame(
                    height = 100.0f,
                    incomingAlignment = Alignment.CENTER
                )
            )
        )
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("green")),
            modifier = Modifier.experiencesFrame(
                Frame(
                    height = 100.0f,
                    incomingAlignment = Alignment.CENTER
                )
            )
        )
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("blue")),
            modifier = Modifier.experiencesFrame(
                Frame(
                    height = 100.0f,
                    incomingAlignment = Alignment.CENTER
                )
            )
        )
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("red")),
            modifier = Modifier.experiencesFrame(
                Frame(
                    height = 100.0f,
                    incomingAlignment = Alignment.CENTER
                )
            )
        )
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("green")),
            modifier = Modifier.experiencesFrame(
                Frame(
                    height = 100.0f,
                    incomingAlignment = Alignment.CENTER
                )
            )
        )
        RectangleLayer(
            backgroundColor = Fill.FlatFill(ColorReference.SystemColor("blue")),
            modifier = Modifier.experiencesFrame(
                Frame(
                    height = 100.0f,
                    incomingAlignment = Alignment.CENTER
                )
            )
        )
    }
}
