/*
 * Asks for the notification permission and turns the answer into a push opt-in through
 * BetterC2DMManager, in two flows. showNotificationPermission only opts the device in or out and
 * reports to a resolver listener. checkNotificationPermission also registers the device and then
 * sets one push tag, reporting to a registration listener. Below Android 13, or with the
 * permission already held, both skip the prompt and act as granted. Each prompt registers a
 * one-shot launcher under KEY and unregisters it in its own callback before going on.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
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
        // Before API 33 notifications need no runtime permission, so this case counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            || ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            optIn(activity, true, listener)
            return
        }
        // silent never shows the system prompt: a missing permission is reported as declined,
        // which opts out and calls onFailure.
        if (silent) {
            optIn(activity, false, listener)
            return
        }
        var launcher: ActivityResultLauncher<String>? = null
        // The launcher is registered without a lifecycle owner, so it stays until it is
        // unregistered. The callback can refer to launcher because it runs only after launch
        // below, when the variable has been set.
        launcher = activity.activityResultRegistry.register(KEY, ActivityResultContracts.RequestPermission()) { granted ->
            launcher?.unregister()
            optIn(activity, granted, listener)
        }
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun optIn(activity: YinzMenuActivity, granted: Boolean, listener: YCUrlResolver.YCResolverStateListener?) {
        // init runs before every opt-in, whichever path led here. The listener hears onSuccess
        // only when the permission was granted.
        BetterC2DMManager.init(activity)
        BetterC2DMManager.optIn(granted, null)
        if (granted) listener?.onSuccess() else listener?.onFailure()
    }

    /**
     * For a device not yet registered for pushes: asks for the permission (from the card's
     * activity when there is one), registers the device, then turns the tag on or off. A declined
     * permission or a failed registration ends in listener.onSettingsUpdateError().
     */
    fun checkNotificationPermission(
        tagId: String,
        enabled: Boolean,
        context: Context,
        provider: MiscDataProvider?,
        listener: BetterC2DMManager.RegistrationListener
    ) {
        val activity = provider?.activityRef
        val granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        // Without a ComponentActivity there is no result registry to prompt from, so a missing
        // permission goes on as declined and ends in onSettingsUpdateError.
        if (granted || activity !is ComponentActivity) {
            registerAndUpdate(context, granted, tagId, enabled, listener)
            return
        }
        var launcher: ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register(KEY, ActivityResultContracts.RequestPermission()) { granted ->
            launcher?.unregister()
            registerAndUpdate(activity, granted, tagId, enabled, listener)
        }
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** Turns a push tag on or off for the registered device. */
    fun updatePushTag(tagId: String, enabled: Boolean, listener: BetterC2DMManager.RegistrationListener?) {
        BetterC2DMManager.updateSetting(tagId, enabled, listener, false)
    }

    private fun registerAndUpdate(
        context: Context,
        granted: Boolean,
        tagId: String,
        enabled: Boolean,
        listener: BetterC2DMManager.RegistrationListener
    ) {
        BetterC2DMManager.init(context)
        // A declined permission opts out and ends at once with onSettingsUpdateError; no
        // registration callback is called.
        if (!granted) {
            BetterC2DMManager.optIn(false, null)
            listener.onSettingsUpdateError()
            return
        }
        // The wrapper forwards each callback to the caller's listener. After a successful
        // registration it goes on to set the tag, whose result reaches the same listener through
        // updatePushTag.
        BetterC2DMManager.optIn(true, object : BetterC2DMManager.RegistrationListener {
            override fun onRegistrationSuccess(code: BetterC2DMManager.C2DMCode?) {
                listener.onRegistrationSuccess(code)
                updatePushTag(tagId, enabled, listener)
            }

            // The tag is never set here, so onSettingsUpdateError also follows, giving the caller
            // the same final error as for a declined permission.
            override fun onRegistrationError(code: BetterC2DMManager.C2DMCode?) {
                listener.onRegistrationError(code)
                listener.onSettingsUpdateError()
            }

            override fun onSettingsUpdateSuccess() = listener.onSettingsUpdateSuccess()

            override fun onSettingsUpdateError() = listener.onSettingsUpdateError()
        })
    }

    companion object {
        private const val KEY = "push_permission"
    }
}
