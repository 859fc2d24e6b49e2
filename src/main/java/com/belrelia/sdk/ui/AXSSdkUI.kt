/*
 * Provides the SDK's UI plugin, built on the Koin module generated for AXSUI, with a web-page
 * navigation graph and lists of close and sign-out callbacks that callers add and remove.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import com.belrelia.sdk.ui.web.WebPageNavigation
import org.koin.ksp.generated.getModule

@Suppress("unused")
class AXSSdkUI : AxsSdkUIPlugin(AXSUI().getModule()) {
    override val graph: AxsNavigationGraph = WebPageNavigation()

    private val activityClosedCallbacks = mutableListOf<ActivityClosedCallback>()
    private val signOutCallbacks = mutableListOf<SignOutRequestedCallback>()

    fun registerOnCloseCallback(callback: ActivityClosedCallback) {
        activityClosedCallbacks += callback
    }

    fun registerSignOutCallback(callback: SignOutRequestedCallback) {
        signOutCallbacks += callback
    }

    /**
     * Removes only the first matching entry, so a callback registered twice stays once.
     */
    fun unregisterOnCloseCallback(callback: ActivityClosedCallback) {
        activityClosedCallbacks -= callback
    }

    fun unregisterSignOutCallback(callback: SignOutRequestedCallback) {
        signOutCallbacks -= callback
    }
}
