/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.location

import io.rover.sdk.core.Core
import io.rover.sdk.core.container.Assembler

/** Which kinds of location monitoring the app asked for; the stand-in monitors none. */
class LocationSettings(
    val automaticGeofenceMonitoring: Boolean,
    val automaticBeaconMonitoring: Boolean,
    val automaticLocationTracking: Boolean
)

class LocationAssembler(
    private val automaticGeofenceMonitoring: Boolean = true,
    private val automaticBeaconMonitoring: Boolean = true,
    private val automaticLocationTracking: Boolean = true
) : Assembler<Core> {
    override fun assemble(container: Core) {
        container.register(
            LocationSettings::class.java,
            LocationSettings(automaticGeofenceMonitoring, automaticBeaconMonitoring, automaticLocationTracking)
        )
    }
}
