/*
 * Builds the navigation actions for the sell flow, each wrapped by navDirection from the
 * NavDirections base. Some move forward to the success screen, the payout method screens or OTP
 * entry. Others leave the flow. The order and tickets exits pop up to and including the SellOrder
 * destination for the given order id, so that sell screen is no longer on the back stack.
 */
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
    fun sellSuccess(orderId: String) = navDirection {
        navigate(
           target = AXSTicketsUI.SellUI.SellSuccess(orderId)
        )
    }

    /**
     * Both payout screens take the region and member id from the order, and editing also passes
     * the method's id.
     */
    fun addPayoutMethod(order: AXSOrder) = navDirection {
        navigate(
           target = AXSPaymentsUI.AddPayoutMethod(region = order.region, memberId = order.memberId)
        )
    }

    fun editPayoutMethod(method: AXSPayoutMethod, order: AXSOrder) = navDirection {
        navigate(
            target = AXSPaymentsUI.EditPayoutMethod(
                id = method.id,
                region = order.region,
                memberId = order.memberId
            )
        )
    }

    fun order(orderId: String) = navDirection {
        navigate(
            target = AXSTicketsUI.OrderDetails(orderId),
            navOptions = navOptions {
                popUpTo(
                    AXSTicketsUI.SellUI.SellOrder(orderId)
                ) {
                    inclusive = true
                }
            }
        )
    }

    fun tickets(orderId: String) = navDirection {
        navigate(
            target = AXSTicketsUI.YourEvents,
            navOptions = navOptions {
                popUpTo(AXSTicketsUI.SellUI.SellOrder(orderId)) {
                    inclusive = true
                }
            }
        )
    }

    /**
     * With an id, pops back to and including that order's details screen. If that pop returns
     * false, or there is no id, it navigates up, which may finish the activity.
     */
    fun closeAfterConversion(orderId: String?) = navDirection {
        if (orderId != null) {
            popBackStack(
                to = AXSTicketsUI.OrderDetails(orderId),
                inclusive = true,
            ).takeIf { it } ?: navigateUp(allowActivityFinish = true)
        } else {
            navigateUp(allowActivityFinish = true)
        }
    }

    fun otp(type: AXSOtpType) = navDirection {
        navigate(
            target = AXSAuthUI.OtpUI.Entry(otpType = type),
        )
    }

    /**
     * Both parameters are ignored, and closing always navigates up with activity finish allowed.
     */
    override fun close(allowActivityFinish: Boolean, safeNavigation: Boolean) = navDirection {
        navigateUp(allowActivityFinish = true)
    }
}
