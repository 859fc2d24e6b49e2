/*
 * Turns each account-screen destination into a navigation action: every method wraps a block that
 * calls navigate or navigateUp on an AxsNavHostController in the helpers from NavDirections.
 * Location and app settings go through axsAppDirection, which hands isAxsApp to
 * configurableDirection as its condition; every other destination uses navDirection.
 */
package com.belrelia.sdk.account.ui.landing

import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.navigation.NavDirections

/**
 * isAxsApp defaults to true, so a bare AccountDirections() passes true to configurableDirection
 * for the location and app settings directions.
 */
internal class AccountDirections(private val isAxsApp: Boolean = true) : NavDirections() {

    // Directions that are only available inside the AXS app
    private fun axsAppDirection(block: AxsNavHostController.() -> Unit) =
        configurableDirection(isAxsApp, block)

    fun mobileId() = navDirection { navigate(AXSTicketsUI.MobileId) }

    fun notifications() = navDirection {
        navigate(AXSAccountUI.NotificationInbox)
    }

    fun orderHistory() = navDirection {
        navigate(AXSAccountUI.OrderHistory)
    }

    fun locationSettings() = axsAppDirection {
        navigate(AXSAccountUI.LocationSettings)
    }

    fun appSettings() = axsAppDirection {
        navigate(AXSAccountUI.AppSettings)
    }

    fun accountSettings() = navDirection {
        navigate(AXSAccountUI.AccountSettings)
    }

    fun appNotificationSettings() = navDirection {
        navigate(AXSAccountUI.NotificationSettings)
    }
    fun paymentMethods() = navDirection { navigate(AXSPaymentsUI.PaymentMethods) }
    fun payoutMethods() = navDirection { navigate(AXSPaymentsUI.PayoutMethods(false)) }
    fun about() = navDirection {
        navigate(AXSAccountUI.About)
    }
    fun logIn() = navDirection { navigate(AXSAuthUI.AuthEntry()) }

    /**
     * allowActivityFinish is ignored; navigateUp always gets true as its first argument, along
     * with the caller's safeNavigation.
     */
    override fun close(allowActivityFinish: Boolean, safeNavigation: Boolean) =
        navDirection { navigateUp(true, safeNavigation) }
}
