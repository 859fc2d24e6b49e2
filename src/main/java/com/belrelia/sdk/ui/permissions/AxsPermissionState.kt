package com.belrelia.sdk.ui.permissions

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.shouldShowRationale

/** One runtime permission: whether it is granted, and a way to ask for it. */
interface AxsPermissionState {
    val permission: String
    val isGranted: Boolean
    val shouldShowRationale: Boolean

    fun launchPermissionRequest()
}

/** Over the accompanist permission state of the same permission. */
@OptIn(ExperimentalPermissionsApi::class)
internal class AxsPermissionStateImpl(private val state: PermissionState) : AxsPermissionState {
    override val permission: String get() = state.permission
    override val isGranted: Boolean get() = state.status.isGranted
    override val shouldShowRationale: Boolean get() = state.status.shouldShowRationale

    override fun launchPermissionRequest() = state.launchPermissionRequest()
}
