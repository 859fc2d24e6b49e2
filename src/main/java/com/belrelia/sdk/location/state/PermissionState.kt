/*
 * Remembers, within the composition, the permission state for ACCESS_COARSE_LOCATION, which grants
 * approximate location only, through the shared permission helper.
 */
package com.belrelia.sdk.location.state

import android.Manifest
import androidx.compose.runtime.Composable
import com.belrelia.sdk.ui.permissions.AxsPermissionState
import com.belrelia.sdk.ui.permissions.rememberPermissionState

@Composable
internal fun rememberLocationPermissionState(): AxsPermissionState {
    return rememberPermissionState(Manifest.permission.ACCESS_COARSE_LOCATION)
}
