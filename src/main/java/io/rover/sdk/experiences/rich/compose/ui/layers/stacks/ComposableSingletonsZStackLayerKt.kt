/*
 * Holds eleven content lambdas, and each one emits TestBox first and BackgroundBox second.
 * BackgroundBox is therefore always the later child in the z-stack's order. The last two lambdas
 * differ from the others only in passing BackgroundBox a modifier built by setLayerModifierData.
 */
package io.rover.sdk.experiences.rich.compose.ui.layers.stacks

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.rover.sdk.experiences.rich.compose.ui.modifiers.setLayerModifierData

// Shared composable content used by the ZStack layer previews.
internal object `ComposableSingletons$ZStackLayerKt` {
    /**
     * The first nine lambdas have identical bodies. Each is still a separate val, so every preview
     * that uses one gets its own instance with the same two children.
     */
    internal val `lambda$551563340`: @Composable () -> Unit = {
        TestBox()
        BackgroundBox()
    }

    internal val `lambda$544919098`: @Composable () -> Unit = {
        TestBox()
        BackgroundBox()
    }

    internal val `lambda$_901050718`: @Composable () -> Unit = {
        TestBox()
        BackgroundBox()
    }

    internal val `lambda$_1308260053`: @Composable () -> Unit = {
        TestBox()
        BackgroundBox()
    }

    internal val `lambda$1639497491`: @Composable () -> Unit = {
        TestBox()
        BackgroundBox()
    }

    internal val `lambda$_989412490`: @Composable () -> Unit = {
        TestBox()
        BackgroundBox()
    }

    internal val `lambda$_161211426`: @Composable () -> Unit = {
        TestBox()
        BackgroundBox()
    }

    internal val `lambda$_561779608`: @Composable () -> Unit = {
        TestBox()
        BackgroundBox()
    }

    internal val `lambda$157673216`: @Composable () -> Unit = {
        TestBox()
        BackgroundBox()
    }

    /**
     * Attaches setLayerModifierData(-1, null) to BackgroundBox while leaving TestBox unchanged.
     * The lambda below makes the same call, so the two produce identical children.
     */
    internal val `lambda$1232145284`: @Composable () -> Unit = {
        TestBox()
        BackgroundBox(
            modifier = Modifier.setLayerModifierData(-1, null)
        )
    }

    internal val `lambda$_1451250613`: @Composable () -> Unit = {
        TestBox()
        BackgroundBox(
            modifier = Modifier.setLayerModifierData(-1, null)
        )
    }
}
