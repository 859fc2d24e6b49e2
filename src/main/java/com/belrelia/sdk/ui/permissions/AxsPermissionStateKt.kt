@file:JvmName("AxsPermissionStateKt")

package com.belrelia.sdk.ui.permissions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState as rememberAccompanistPermissionState

/**
 * Creates and remembers an [AxsPermissionState] for the given [permission].
 *
 * Must be called from a Composable context.
 *
 * @param permission The Android permission string to track.
 * @return An [AxsPermissionState] backed by the Accompanist permission state.
 * @see AxsPermissionState
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun rememberPermissionState(permission: String): AxsPermissionState {
    val accompanistState = rememberAccompanistPermissionState(permission)
    // Keyed on the Accompanist state, so the wrapper is rebuilt whenever that state instance
    // changes and reused otherwise.
    return remember(accompanistState) {
        AxsPermissionStateImpl(accompanistState)
    }
}
