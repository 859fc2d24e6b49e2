/*
 * Handles LOCATION_PERMISSION. It starts a location permission request in the current host screen
 * and hands over a listener. When the request succeeds, the link's ycURL parameter is resolved. An
 * onboarding activity gets its request through static fields and an action list; a menu activity
 * gets a permission pop-up on its first fragment. Other contexts do nothing, and resolve always
 * returns null.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.home.recycler.utils.LocationPermissionHelper
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

class LocationPermissionResolver : AbstractYcUrlResolver() {
    /**
     * Set only when the permission request succeeds; holds the last ycURL resolved.
     */
    private var featureUrl: String? = null
    override fun resolve(ycUrl: YCUrl?, context: Context?): Intent? {

        fun success(){
            // Read at success time, so an empty or missing ycURL means no navigation follows.
            featureUrl = ycUrl!!.getQueryParameter("ycURL")
            if (!TextUtils.isEmpty(featureUrl)) {
                YCUrlResolver.get().resolveUrl(featureUrl, context)
            }
        }

        parseYCUrl(ycUrl)

        val listener: YCUrlResolver.YCResolverStateListener = object : YCUrlResolver.YCResolverStateListener {
            override fun onSuccess() {
                success()
            }
            // A denied or failed request leads nowhere; no fallback URL is resolved.
            override fun onFailure() {
            }
        }
        // Empty parameters become null, so the defaults below apply; toBoolean treats anything but
        // "true" (case-insensitive) as false.
        val silent = if ((ycUrl != null && !TextUtils.isEmpty(ycUrl.getQueryParameter("silent")))) ycUrl.getQueryParameter("silent") else null
        val rationalEnabled = if ((ycUrl != null && !TextUtils.isEmpty(ycUrl.getQueryParameter("androidRationalEnabled")))) ycUrl.getQueryParameter("androidRationalEnabled") else null

        if (context is ModernOnboardingActivity) {
            // Any open location pop-up is dismissed and cleared before onboarding shows its own
            // request.
            if (Config.locationPopup != null) {
                Config.locationPopup.dismiss()
                Config.locationPopup = null
            }
            // Static state is set before handleActions so the LOCATION action runs with this
            // listener and these flags.
            ModernOnboardingActivity.ycResolverStateListener = listener
            ModernOnboardingActivity.isPermissionSilent = silent?.toBoolean() ?: false
            // The rationale default differs by host: a missing parameter gives true here but false
            // in the menu path below.
            ModernOnboardingActivity.isAndroidRationalEnabled = rationalEnabled?.toBoolean() ?: true

            context.handleActions(onboardingPageId, mutableListOf(hashMapOf("action" to "LOCATION")))
        } else if (context is YinzMenuActivity) {
            val locationPermissionHelper = LocationPermissionHelper()
            // Uses the first attached fragment; first() throws if the activity has no fragments.
            locationPermissionHelper.showLocationPermissionPopUp(
                context.supportFragmentManager.fragments.first(),
                silent?.toBoolean() ?: false,
                rationalEnabled?.toBoolean() ?: false,
                listener
            )
        }

        return null

    }

    override fun getFeatures(): Array<String> {
        return arrayOf("LOCATION_PERMISSION")
    }
}
