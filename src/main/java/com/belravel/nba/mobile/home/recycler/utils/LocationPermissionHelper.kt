package com.belravel.nba.mobile.home.recycler.utils

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.rockets.R

/**
 * Asks for the location permissions from a screen of cards. Unless silent or the rationale is
 * off, a dialog first tells what they are for; the listener hears whether they were granted.
 */
class LocationPermissionHelper {

    fun showLocationPermissionPopUp(
        fragment: Fragment,
        silent: Boolean = false,
        rationalEnabled: Boolean = true,
        listener: YCUrlResolver.YCResolverStateListener? = null
    ) {
        val activity = fragment.activity ?: return
        if (PERMISSIONS.any { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            listener?.onSuccess()
            return
        }
        if (silent || !rationalEnabled) {
            requestPermissions(fragment, listener)
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.onboarding_location_title)
            .setMessage(R.string.onboarding_location_message)
            .setPositiveButton(R.string.onboarding_location_allow) { _, _ -> requestPermissions(fragment, listener) }
            .setNegativeButton(R.string.onboarding_location_not_now) { _, _ -> listener?.onFailure() }
            .show()
    }

    private fun requestPermissions(fragment: Fragment, listener: YCUrlResolver.YCResolverStateListener?) {
        val activity = fragment.activity ?: return
        // The registry's own register is not bound to a lifecycle, so it may be used after start;
        // the launcher is dropped once the answer is in.
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            KEY, ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            launcher?.unregister()
            if (results.values.any { it }) listener?.onSuccess() else listener?.onFailure()
        }
        launcher.launch(PERMISSIONS)
    }

    companion object {
        private const val KEY = "location_permission"
        private val PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }
}
