/*
 * Adds directions that apply only when the manager's isAxsApp check is true, and are null
 * otherwise.
 */
package com.belrelia.sdk.ui.navigation

import com.belrelia.sdk.managers.AppInfoManager

open class AppNavDirections(private val appInfoManager: AppInfoManager) : NavDirections() {

    protected fun axsAppDirection(block: AxsNavHostController.() -> Unit): (AxsNavHostController.() -> Unit)? =
        configurableDirection(appInfoManager.isAxsApp(), block)
}
