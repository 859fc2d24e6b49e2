/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.experiences.rich.compose.ui.layers.stacks

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The fixed-size box the stack previews lay out. */
@Composable
internal fun TestBox(modifier: Modifier = Modifier) {
    Box(modifier.size(100.dp).background(Color.Blue))
}

/** A box that fills the stack behind the other layers. */
@Composable
internal fun BackgroundBox(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize().background(Color.LightGray))
}
