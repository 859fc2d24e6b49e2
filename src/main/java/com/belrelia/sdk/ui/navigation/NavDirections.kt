/*
 * Directions are lambdas with an AxsNavHostController receiver, built now and run later against a
 * controller.
 */
package com.belrelia.sdk.ui.navigation

import com.belrelia.sdk.ui.AXSWebUI

open class NavDirections {

    /**
     * safeNavigation defaults to the opposite of allowActivityFinish. close() pops only when the
     * entry is resumed, while close(true) pops in any case and may finish the activity.
     */
    open fun close(
        allowActivityFinish: Boolean = false, safeNavigation: Boolean = !allowActivityFinish
    ): AxsNavHostController.() -> Unit = navDirection { navigateUp(allowActivityFinish, safeNavigation) }

    fun url(url: String, title: String? = null, handleErrors: Boolean = false) =
        navDirection { navigate(AXSWebUI.WebPage(url, title, handleErrors = handleErrors)) }

    /**
     * Returns null when disabled, and block unchanged otherwise.
     */
    protected fun configurableDirection(
        enabled: Boolean, block: AxsNavHostController.() -> Unit
    ): (AxsNavHostController.() -> Unit)? =
        if (enabled) navDirection(block) else null

    protected fun navDirection(block: AxsNavHostController.() -> Unit) = block
}
