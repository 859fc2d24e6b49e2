/*
 * Supplies the notification permission state for Compose. On Android 13 and later it delegates to
 * rememberPermissionState for POST_NOTIFICATIONS; on older releases it returns one shared fixed
 * object.
 */
package com.belrelia.sdk.notifications.state

import android.Manifest
import android.os.Build
import androidx.compose.runtime.Composable
import com.belrelia.sdk.ui.permissions.AxsPermissionState
import com.belrelia.sdk.ui.permissions.rememberPermissionState

// Before Android 13 posting notifications needs no runtime permission, so it is always granted
private val grantedPermission = object : AxsPermissionState {
    // Requesting does nothing and no rationale is ever shown, because there is nothing to ask for.
    override fun launchPermissionRequest() {}
    override val shouldShowRationale: Boolean
        get() = false
    override val isGranted: Boolean
        get() = true
    override val permission: String
        get() = Manifest.permission.POST_NOTIFICATIONS
}

@Composable
fun rememberNotificationPermissionState(): AxsPermissionState {
    // TIRAMISU is API 33, where POST_NOTIFICATIONS became a runtime permission.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        return rememberPermissionState(permission = Manifest.permission.POST_NOTIFICATIONS)
    } else {
        return grantedPermission
    }
}
