package com.belravel.android.integrations.rover

import com.belravel.common.android.data.Message
import io.rover.sdk.notifications.domain.Notification

/**
 * A Rover message in the app's inbox; [roverMessage] is the Rover notification it shows, which the
 * integration reads, deletes or opens.
 */
class RoverMessage(val roverMessage: Notification) : Message(
    roverMessage.id,
    roverMessage.title,
    roverMessage.body,
    roverMessage.url,
    roverMessage.deliveredAt.time
) {
    init {
        read = roverMessage.isRead
    }
}
