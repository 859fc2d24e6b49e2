/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.experiences.rich.compose.ui.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.dp
import io.rover.sdk.experiences.rich.compose.model.values.Frame

/** Gives a layer the fixed width and height its frame names. */
fun Modifier.experiencesFrame(frame: Frame): Modifier {
    var result = this
    frame.width?.let { result = result.width(it.dp) }
    frame.height?.let { result = result.height(it.dp) }
    return result
}

/** Tags a layer with its stack priority (and optional extra data) for the stack's layout. */
fun Modifier.setLayerModifierData(layoutPriority: Int, extra: Any?): Modifier =
    this.layoutId(LayerModifierData(layoutPriority, extra))

data class LayerModifierData(val layoutPriority: Int, val extra: Any?)
