/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.notifications.communicationhub.data.database.entities

import io.rover.sdk.notifications.domain.Notification

/** A post of the communication hub: a received message and the subscription (topic) it came on. */
data class PostWithSubscription(val post: Notification, val subscriptionName: String?)
