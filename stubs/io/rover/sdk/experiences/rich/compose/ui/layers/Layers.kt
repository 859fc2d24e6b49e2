/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.experiences.rich.compose.ui.layers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.rover.sdk.experiences.rich.compose.model.values.ColorReference
import io.rover.sdk.experiences.rich.compose.model.values.Fill

internal fun Fill.toColor(): Color = when (this) {
    is Fill.FlatFill -> when (val c = color) {
        is ColorReference.SystemColor -> when (c.colorName) {
            "red" -> Color.Red
            "green" -> Color.Green
            "blue" -> Color.Blue
            "black" -> Color.Black
            "white" -> Color.White
            else -> Color.Gray
        }
    }
}

@Composable
fun RectangleLayer(backgroundColor: Fill, cornerRadius: Float = 0f, modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize().background(backgroundColor.toColor(), RoundedCornerShape(cornerRadius.dp)))
}

@Composable
fun TextLayer(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier)
}

@Composable
fun SpacerLayer(modifier: Modifier = Modifier) {
    Spacer(modifier)
}
