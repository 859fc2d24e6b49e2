/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.experiences

import io.rover.sdk.core.Core
import io.rover.sdk.core.Rover
import io.rover.sdk.core.container.Assembler

data class ScreenViewedEvent(val experienceId: String?, val screenId: String, val screenName: String?)

/** Hands each viewed experience screen to the registered callbacks. */
class ScreenViewedNotifier {
    private val callbacks = mutableListOf<(ScreenViewedEvent) -> Unit>()

    fun register(callback: (ScreenViewedEvent) -> Unit) {
        callbacks.add(callback)
    }

    fun screenViewed(event: ScreenViewedEvent) = callbacks.forEach { it(event) }
}

class ExperiencesAssembler : Assembler<Core> {
    override fun assemble(container: Core) {
        container.register(ScreenViewedNotifier::class.java, ScreenViewedNotifier())
    }
}

fun Rover.registerScreenViewedCallback(callback: (ScreenViewedEvent) -> Unit) {
    resolveSingletonOrFail(ScreenViewedNotifier::class.java).register(callback)
}
