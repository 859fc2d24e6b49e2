package com.belrelia.sdk.auth.providers

import kotlinx.coroutines.flow.StateFlow

/** Whether the app may post notifications (the notifications plugin provides the real one). */
interface NotificationPermissionStateProvider {
    val notificationPermissionGranted: StateFlow<Boolean>
}
