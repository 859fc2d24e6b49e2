/*
 * Builds the transfer flow's navigation moves. Each method returns a function that runs its steps
 * only once it is handed a nav controller, so a caller picks a direction now and applies it later.
 * The success, tickets and order directions remove the TransferTickets entry for the same order as
 * they leave, so back does not reopen a finished transfer.
 */
package com.belrelia.sdk.tickets.ui.order.transfer

import androidx.compose.runtime.Stable
import androidx.navigation.navOptions
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.navigation.NavDirections

@Stable
internal class TransferTicketsDirections : NavDirections() {

    fun transferSuccess(
        recipient: AXSTransferRecipient?,
        orderId: String,
        transferredTicketsCount: Int,
    ): (AxsNavHostController) -> Unit = navDirection {
        // Only a non-null recipient leads to TransferSuccess. Otherwise the user goes up a level
        // instead.
        if (recipient != null) {
            navigate(
                target = AXSTicketsUI.TransferUI.TransferSuccess(
                    orderId,
                    recipient = recipient,
                    ticketsCount = transferredTicketsCount,
                ),
                navOptions {
                    popUpTo(AXSTicketsUI.TransferUI.TransferTickets(orderId)) {
                        // inclusive removes the TransferTickets entry itself, not only the entries
                        // above it.
                        inclusive = true
                    }
                },
            )
        } else {
            navigateUp(allowActivityFinish = true)
        }
    }

    fun tickets(orderId: String): (AxsNavHostController) -> Unit = navDirection {
        navigate(
            target = AXSTicketsUI.YourEvents,
            navOptions {
                popUpTo(AXSTicketsUI.TransferUI.TransferTickets(orderId)) {
                    inclusive = true
                }
            },
        )
    }

    fun order(orderId: String): (AxsNavHostController) -> Unit = navDirection {
        navigate(
            target = AXSTicketsUI.OrderDetails(
                id = orderId,
                initiateTransfer = true,
            ),
            navOptions {
                popUpTo(AXSTicketsUI.TransferUI.TransferTickets(orderId)) {
                    inclusive = true
                }
            },
        )
    }

    fun backFromConversion(): (AxsNavHostController) -> Unit = navDirection {
        // false keeps YourEvents on the stack. popBackStack returns false when YourEvents is not
        // on the stack, and then the activity is closed instead.
        val success = popBackStack(AXSTicketsUI.YourEvents, false)
        if (!success) {
            closeActivity()
        }
    }

    /**
     * This has no popUpTo, so OTP entry is pushed on top and back returns to the transfer flow.
     */
    fun otp(type: AXSOtpType) = navDirection {
        navigate(AXSAuthUI.OtpUI.Entry(otpType = type))
    }
}
