package com.belrelia.sdk.auth.providers

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Used when no notifications plugin is installed: the permission counts as not granted. */
class StubNotificationPermissionStateProvider : NotificationPermissionStateProvider {
    override val notificationPermissionGranted: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()
}
