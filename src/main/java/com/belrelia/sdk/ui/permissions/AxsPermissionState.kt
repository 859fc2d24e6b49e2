package com.belrelia.sdk.ui.permissions

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.shouldShowRationale

/** One runtime permission: whether it is granted, and a way to ask for it. */
interface AxsPermissionState {
    val permission: String
    val isGranted: Boolean
    val shouldShowRationale: Boolean

    /** The same as [isGranted], by the name the screens read. */
    val hasPermission: Boolean get() = isGranted

    /** Whether the permission was already asked for through this state. */
    val permissionRequested: Boolean get() = false

    fun launchPermissionRequest()
}

/** Over the accompanist permission state of the same permission. */
@OptIn(ExperimentalPermissionsApi::class)
internal class AxsPermissionStateImpl(private val state: PermissionState) : AxsPermissionState {
    override val permission: String get() = state.permission
    override val isGranted: Boolean get() = state.status.isGranted
    override val shouldShowRationale: Boolean get() = state.status.shouldShowRationale

    override var permissionRequested: Boolean by mutableStateOf(false)
        private set

    override fun launchPermissionRequest() {
        permissionRequested = true
        state.launchPermissionRequest()
    }
}
