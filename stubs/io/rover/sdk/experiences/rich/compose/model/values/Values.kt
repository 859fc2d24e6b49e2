/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.experiences.rich.compose.model.values

enum class Alignment { TOP_LEADING, TOP, TOP_TRAILING, LEADING, CENTER, TRAILING, BOTTOM_LEADING, BOTTOM, BOTTOM_TRAILING }

sealed class ColorReference {
    /** A named system colour ("red", "green", "blue", ...). */
    data class SystemColor(val colorName: String) : ColorReference()
}

sealed class Fill {
    data class FlatFill(val color: ColorReference) : Fill()
}

data class Frame(
    val width: Float? = null,
    val height: Float? = null,
    val incomingAlignment: Alignment = Alignment.CENTER
)
