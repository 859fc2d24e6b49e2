/*
 * Handles push-registration and tag-setting callbacks during onboarding, then moves the onboarding
 * activity forward. On registration success it builds per-tag ids and enabled flags from the
 * stored tag data and submits them, passing itself so the settings callbacks come back here.
 * Either settings outcome clears the shared flag, then shows the location permission pop-up or
 * advances to the stored page, and clears the push manager state.
 */
package com.belravel.nba.mobile.onboarding.modern

import android.Manifest
import com.belravel.common.android.util.DLog
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.geofence.GeofenceManager
import kotlin.jvm.internal.Ref

/**
 * The flag is a shared reference, so setting its element here is seen by every holder of the same
 * ref.
 */
class ModernOnboardingActivityRegistrationListener(private val showPushRegistration: Ref.BooleanRef, private val activity: ModernOnboardingActivity) :
    BetterC2DMManager.RegistrationListener {
    override fun onRegistrationSuccess(code: BetterC2DMManager.C2DMCode?) {
        // registration done; now send the tag settings
        DLog.v("Onboarding Notification registration success.")


        val push_tags = BetterC2DMManager.getTagData()

        // Names and flags share an index; a tag counts as enabled if either field is true, so
        // default false with enabled true sends true.
        val tag_names = arrayOfNulls<String>(push_tags.size)
        val tag_enabled = BooleanArray(push_tags.size)
        var i = 0
        val tagCount = push_tags.size

        while (i < tagCount) {
            val tag = push_tags[i]
            tag_names[i] = tag.tag_id
            tag_enabled[i] = tag.enabled_by_default || tag.enabled
            DLog.v(tag_names[i] + ":" + tag_enabled[i])
            i++
        }
        // Passing this listener routes the result to onSettingsUpdateSuccess or
        // onSettingsUpdateError below.
        BetterC2DMManager.updateSetting(tag_names, tag_enabled, this)

    }

    override fun onRegistrationError(code: BetterC2DMManager.C2DMCode?) {
        // A failed registration sends no tag settings and moves no page.
        BetterC2DMManager.clearState()
    }

    override fun onSettingsUpdateSuccess() {
        showPushRegistration.element = false
        if (activity.permissionStringList.size>0 && activity.permissionStringList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            DLog.v(activity.TAG, "onSettingsUpdateSuccess. Adding permissions: ${activity.permissionStringList}")
            // The pop-up is posted to the UI thread and given pageOnReturn to continue from.
            activity.runOnUiThread { activity.addLocationPermissionPopUp(activity.permissionStringList, ModernOnboardingActivity.LOCATION_PERMISSION_REQUEST, activity.pageOnReturn) }
        } else {
            if (activity.goToNextPage) {
                DLog.v(activity.TAG, "onSettingsUpdateSuccess. Going to next page type: ${activity.pageOnReturn}")
                // The static resolver listener is notified only after advancing, and only if set.
                activity.onClick(activity.pageOnReturn)
                if (ModernOnboardingActivity.ycResolverStateListener != null) ModernOnboardingActivity.ycResolverStateListener!!.onSuccess()
            }
        }

        BetterC2DMManager.clearState()
        // Geofencing starts only on this success path, when location is enabled.
        if (activity.locationEnabled) GeofenceManager.init(activity.application, true)
    }

    /**
     * Mirrors the success path, including the resolver's onSuccess call, but never starts
     * geofencing.
     */
    override fun onSettingsUpdateError() {
        showPushRegistration.element = false
        if (activity.permissionStringList.size>0 && activity.permissionStringList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            DLog.v(activity.TAG, "onSettingsUpdateError. Adding permissions: ${activity.permissionStringList}")
            if (activity.permissionStringList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                activity.runOnUiThread { activity.addLocationPermissionPopUp(activity.permissionStringList, ModernOnboardingActivity.LOCATION_PERMISSION_REQUEST, activity.pageOnReturn) }
            }
        } else {
            if (activity.goToNextPage) {
                DLog.v(activity.TAG, "onSettingsUpdateError. Going to next page type: ${activity.pageOnReturn}")
                activity.onClick(activity.pageOnReturn)
                if (ModernOnboardingActivity.ycResolverStateListener != null) ModernOnboardingActivity.ycResolverStateListener!!.onSuccess()
            }
        }

        BetterC2DMManager.clearState()
    }
}
