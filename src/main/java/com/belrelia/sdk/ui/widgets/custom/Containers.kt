package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign

/**
 * Abstracts revealing multiple sets of infos/controls consecutively
 * through simulated cards facing differently.
 *
 * @param modifier Layout modifier for positioning and sizing.
 * @param face The [CardFace] currently facing toward the viewer.
 * @param axis Specifies the [RotationAxis] orienting the 3D flip.
 * @param durationMillis Duration of the flip animation in milliseconds.
 * @param back Content drawn when the back face is showing.
 * @param front Content drawn when the front face is showing.
 */
@Composable
fun FlipCard(
    modifier: Modifier = Modifier,
    face: CardFace = CardFace.Front,
    axis: RotationAxis = RotationAxis.AxisY,
    durationMillis: Int = 300,
    back: @Composable (Modifier) -> Unit = {
        var count by remember { mutableIntStateOf(0) }
        Text(
            text = "$count",
            modifier = it.fillMaxSize().clickable(
                interactionSource = null,
                indication = null,
            ) { count++ },
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            textAlign = TextAlign.Center
        )
    },
    front: @Composable (Modifier) -> Unit = {
        Text(
            text = "Front of the card",
            modifier = it.background(Color.Gray),
            color = Color.White
        )
    },
) {
    // Animates from the current angle toward face.angle. A face change mid-flip retargets from
    // wherever the rotation is.
    val rotation by animateFloatAsState(
        targetValue = face.angle,
        animationSpec = tween(
            durationMillis = durationMillis,
            easing = FastOutSlowInEasing
        )
    )

    Card(modifier = modifier.flippedAround(axis, rotation)) {
        // Past 90 degrees the front faces away from the viewer, so the back is drawn instead. At
        // exactly 90 the card is edge-on and still shows the front.
        if (rotation <= 90f) {
            front(Modifier)
        } else {
            // The back gets its own 180 degree turn on the same axis. Added to the card's
            // rotation, this makes it read unmirrored once the card has turned over.
            back(
                Modifier
                    .fillMaxSize()
                    .flippedAround(axis)
            )
        }
    }
}

/**
 * This is a fixed half-turn, separate from the animated rotation applied to the whole card.
 */
private fun Modifier.flippedAround(axis: RotationAxis) = graphicsLayer {
    if (axis == RotationAxis.AxisX) rotationX = 180f
    else rotationY = 180f
}

private fun Modifier.flippedAround(
    axis: RotationAxis,
    rotation: Float,
    cameraDistance: Float = 12f
) = graphicsLayer {
    if (axis == RotationAxis.AxisX) rotationX = rotation
    else rotationY = rotation

    // The camera distance is in pixels, so scaling by density keeps the perspective the same on
    // every screen. For example, 12 × 2.0 gives 24.
    this.cameraDistance = cameraDistance * density
}

/** The side of a [FlipCard] facing the viewer, with the card's rotation when it does. */
enum class CardFace(val angle: Float) {
    Front(0f),
    Back(180f),
}

/** The axis a [FlipCard] turns around. */
enum class RotationAxis {
    AxisX,
    AxisY,
}
