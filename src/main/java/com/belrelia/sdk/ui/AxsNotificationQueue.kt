package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.base.AxsAppNotification
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Toasts and banners the screens ask the app frame to show, in order. */
class AxsNotificationQueue {
    private val _notifications = MutableSharedFlow<AxsAppNotification>(replay = 0, extraBufferCapacity = 16)
    val notifications: SharedFlow<AxsAppNotification> = _notifications.asSharedFlow()

    suspend fun send(notification: AxsAppNotification) {
        _notifications.emit(notification)
    }

    fun trySend(notification: AxsAppNotification): Boolean = _notifications.tryEmit(notification)
}
