/*
 * Passes true and CAMERA to PermissionGrantedEvent, and also keeps a Fragment reference.
 */
package com.belravel.common.android.bus.events

import android.Manifest
import androidx.fragment.app.Fragment

class CameraPermissionGrantedEvent(
    val fragmentRef: Fragment
) : PermissionGrantedEvent(true, Manifest.permission.CAMERA)
