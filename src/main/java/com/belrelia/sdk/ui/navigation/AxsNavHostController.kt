/*
 * Wraps a NavHostController so that back navigation can fall back to finishing the host activity
 * through the ActivityBridge. Navigation and pops go straight to the parent controller. navigateUp
 * and the targeted popBackStack call closeActivity only when the pop fails and allowActivityFinish
 * is set.
 */
package com.belrelia.sdk.ui.navigation

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions

import com.belrelia.sdk.ui.base.ActivityBridge

class AxsNavHostController(
    val parentController: NavHostController,
    private val activityBridge: ActivityBridge
) {

    fun navigate(target: Any, navOptions: NavOptions? = null) {
        parentController.navigate(target, navOptions)
    }

    fun navigateUp(allowActivityFinish: Boolean = false, safeNavigation: Boolean = false): Boolean {
        // When the current entry isn't resumed, the request is ignored but reported as handled
        val handled = if (safeNavigation) {
            navigateIfPossible { parentController.popBackStack() } ?: true
        } else {
            parentController.popBackStack()
        }
        // An ignored safe request counts as handled, so the activity finishes only after a pop
        // that actually ran and returned false.
        if (!handled && allowActivityFinish) closeActivity()
        return handled
    }

    fun closeActivity() {
        activityBridge.finish()
    }

    fun popBackStack(): Boolean = parentController.popBackStack()

    fun popBackStack(
        to: Any,
        inclusive: Boolean,
        allowActivityFinish: Boolean = false,
        saveState: Boolean = false,
    ): Boolean {
        val handled = parentController.popBackStack(to, inclusive, saveState = saveState)
        if (!handled && allowActivityFinish) closeActivity()
        return handled
    }

    /**
     * Returns null without running block when there is no current entry or its lifecycle is below
     * RESUMED.
     */
    private fun <T> navigateIfPossible(block: () -> T): T? =
        if (parentController.currentBackStackEntry?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) block()
        else null
}
