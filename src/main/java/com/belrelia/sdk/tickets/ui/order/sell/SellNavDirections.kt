package com.belrelia.sdk.tickets.ui.order.sell

import androidx.navigation.navOptions
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.ui.navigation.NavDirections

internal class SellNavDirections : NavDirections() {
    fun sellSuccess(orderId: String) = navDirection { navController ->
        navController.navigate(
           route = AXSTicketsUI.SellUI.SellSuccess(orderId)
        )
    }

    fun addPayoutMethod(order: AXSOrder) = navDirection { navController ->
        navController.navigate(
           route = AXSPaymentsUI.AddPayoutMethod(region = order.region, memberId = order.memberId)
        )
    }

    fun editPayoutMethod(method: AXSPayoutMethod, order: AXSOrder) = navDirection { navController ->
        navController.navigate(
            route = AXSPaymentsUI.EditPayoutMethod(
                methodId = method.id,
                region = order.region,
                memberId = order.memberId
            )
        )
    }

    fun order(orderId: String) = navDirection { navController ->
        navController.navigate(
            route = AXSTicketsUI.OrderDetails(
                orderId = orderId,
                closeOnPayment = true
            ),
            navOptions = navOptions {
                // Removes this order's SellOrder entry, and everything above it, from the back
                // stack. Back from order details then skips the sell flow.
                popUpTo(
                    AXSTicketsUI.SellUI.SellOrder(orderId)
                ) {
                    inclusive = true
                }
            }
        )
    }

    fun tickets(orderId: String) = navDirection { navController ->
        navController.navigate(
            route = AXSTicketsUI.YourEvents,
            navOptions = navOptions {
                // Same as in order(): the sell flow for this order is removed before the events
                // list is shown.
                popUpTo(AXSTicketsUI.SellUI.SellOrder(orderId)) {
                    inclusive = true
                }
            }
        )
    }

    fun closeAfterConversion(orderId: String?) = navDirection { navController ->
        if (orderId != null) {
            // popBackStack returns false when no OrderDetails entry for this id is on the back
            // stack. In that case, navigate up instead.
            navController.popBackStack(
                route = AXSTicketsUI.OrderDetails(orderId = orderId),
                inclusive = true,
            ).takeIf { it } ?: navController.navigateUp(allowFinish = true)
        } else {
            // With no order id there is no target to pop to, so just navigate up.
            navController.navigateUp(allowFinish = true)
        }
    }

    fun otp(type: AXSOtpType) = navDirection { navController ->
        navController.navigate(
            route = AXSAuthUI.OtpUI.Entry(type = type),
        )
    }

    /**
     * Both parameters are ignored; closing always navigates up with allowFinish = true.
     */
    override fun close(allowActivityFinish: Boolean, safeNavigation: Boolean) = navDirection { navController ->
        navController.navigateUp(allowFinish = true)
    }
}
