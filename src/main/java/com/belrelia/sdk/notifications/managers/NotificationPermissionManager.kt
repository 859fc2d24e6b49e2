package com.belrelia.sdk.notifications.managers

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.belrelia.sdk.auth.providers.NotificationPermissionStateProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.annotation.Single

/** Whether the app may post notifications, read from the system; [refresh] reads it again. */
@Single(binds = [NotificationPermissionStateProvider::class])
class NotificationPermissionManager(
    private val context: Context,
) : NotificationPermissionStateProvider {

    private val granted = MutableStateFlow(isGranted())

    override val notificationPermissionGranted: StateFlow<Boolean> = granted.asStateFlow()

    /** Reads the permission again, for instance after the system dialog closed. */
    fun refresh() {
        granted.value = isGranted()
    }

    private fun isGranted() = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
