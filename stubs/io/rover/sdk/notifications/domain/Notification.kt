/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.notifications.domain

import java.util.Date

/** A message Rover delivered by push: it opens [url] when tapped, or the message center. */
data class Notification(
    val id: String,
    val title: String?,
    val body: String,
    val url: String?,
    val isRead: Boolean = false,
    val deliveredAt: Date = Date()
) : java.io.Serializable
