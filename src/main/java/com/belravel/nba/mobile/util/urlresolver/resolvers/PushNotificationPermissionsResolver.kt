/*
 * Handles PUSH_PERMISSION URLs by asking for notification permission through whichever of two
 * activities is the current context. When the permission flow reports success, a listener built
 * for each call resolves the URL in the ycURL parameter. The onboarding activity gets that
 * listener through static setters before its PUSH action runs, while the menu activity passes it
 * to a PushNotificationHelper. Any other context does nothing.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.home.recycler.utils.PushNotificationHelper
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

/**
 * Resolver for scheme PUSH_PERMISSION
 * PUSH_PERMISSION://?ycURL=[추가로 이동할 Url]&silent=true
 *
 */
class PushNotificationPermissionsResolver : AbstractYcUrlResolver() {

    /**
     * Holds the follow-up URL read on the last success and is overwritten each time.
     */
    private var featureUrl: String? = null

    override fun getFeatures(): Array<String> = arrayOf("PUSH_PERMISSION")

    override fun resolve(ycUrl: YCUrl?, context: Context?): Intent? {

        val ycResolverStateListener = object : YCUrlResolver.YCResolverStateListener {
            override fun onSuccess() {
                featureUrl = ycUrl!!.getQueryParameter("ycURL")
                if (!TextUtils.isEmpty(featureUrl)) YCUrlResolver.get().resolveUrl(featureUrl, context)
            }

            override fun onFailure() {
                // NOP
            }
        }

        // TextUtils.isEmpty treats null as empty, so a missing URL or a blank or absent silent
        // parameter leaves this null, which then counts as false.
        val silent = if (!TextUtils.isEmpty(ycUrl?.getQueryParameter("silent")) && ycUrl != null) {
            ycUrl.getQueryParameter("silent")
        } else null

        when (context) {
            is ModernOnboardingActivity -> {
                // String.toBoolean is true only for "true" in any letter case, so silent=TRUE
                // gives true and silent=1 gives false.
                ModernOnboardingActivity.setPermissionSilent(silent?.toBoolean() ?: false)
                ModernOnboardingActivity.setYcResolverStateListener(ycResolverStateListener)
                context.handleActions(
                    onboardingPageId,
                    mutableListOf(hashMapOf(Pair("action", "PUSH")))
                )
            }
            is YinzMenuActivity -> {
                val pushNotificationHelper = PushNotificationHelper()
                pushNotificationHelper.showNotificationPermission(
                    context,
                    silent?.toBoolean() ?: false,
                    ycResolverStateListener
                )
            }
        }

        return null
    }
}
