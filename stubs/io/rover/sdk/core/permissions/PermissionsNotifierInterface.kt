/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.core.permissions

interface PermissionsNotifierInterface {
    fun permissionGranted(permissionId: String)

    fun isGranted(permissionId: String): Boolean
}

class PermissionsNotifier : PermissionsNotifierInterface {
    private val granted = mutableSetOf<String>()

    override fun permissionGranted(permissionId: String) {
        granted.add(permissionId)
    }

    override fun isGranted(permissionId: String) = permissionId in granted
}
