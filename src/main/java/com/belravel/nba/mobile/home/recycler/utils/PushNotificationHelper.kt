package com.belravel.nba.mobile.home.recycler.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

/**
 * Asks for the notification permission (Android 13 on) and opts the device in or out of pushes
 * as the user answers; silent never shows the system prompt and counts as declined.
 */
class PushNotificationHelper {

    fun showNotificationPermission(
        activity: YinzMenuActivity,
        silent: Boolean,
        listener: YCUrlResolver.YCResolverStateListener?
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            || ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            optIn(activity, true, listener)
            return
        }
        if (silent) {
            optIn(activity, false, listener)
            return
        }
        var launcher: ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register(KEY, ActivityResultContracts.RequestPermission()) { granted ->
            launcher?.unregister()
            optIn(activity, granted, listener)
        }
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun optIn(activity: YinzMenuActivity, granted: Boolean, listener: YCUrlResolver.YCResolverStateListener?) {
        BetterC2DMManager.init(activity)
        BetterC2DMManager.optIn(granted, null)
        if (granted) listener?.onSuccess() else listener?.onFailure()
    }

    companion object {
        private const val KEY = "push_permission"
    }
}
