/*
 * Each invocation reports one screen-view event, labelled with the simple class name of the login
 * entry route.
 */
package com.belrelia.sdk.auth.legacy.navigation

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import kotlinx.coroutines.CoroutineScope

/** Emits the login screen-view analytics event. */
internal class LoginScreenTracker(private val analytics: AnalyticsTracker) {
    suspend operator fun invoke(scope: CoroutineScope) {
        analytics.trackScreenView(label = AXSAuthLegacyUI.LoginEntry::class.simpleName)
    }
}
