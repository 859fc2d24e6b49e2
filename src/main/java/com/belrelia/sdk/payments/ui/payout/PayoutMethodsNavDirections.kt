/*
 * Builds the payout screen's navigation targets; each one takes an account and passes on its
 * region and member id, so the target screen works on that account.
 */
package com.belrelia.sdk.payments.ui.payout

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.ui.navigation.NavDirections

/** Where the payout methods screen leads, always for the account of the selected region. */
class PayoutMethodsNavDirections : NavDirections() {
    fun addPayoutMethod(account: AXSFlashUser) = navDirection {
        navigate(AXSPaymentsUI.AddPayoutMethod(account.region, account.memberId))
    }

    fun editPayoutMethod(payoutMethod: AXSPayoutMethod, account: AXSFlashUser) = navDirection {
        // The method is named by its id, which for a bank account is its settlement method id.
        navigate(AXSPaymentsUI.EditPayoutMethod(payoutMethod.id, account.region, account.memberId))
    }

    fun transferMoney(account: AXSFlashUser) = navDirection {
        navigate(AXSPaymentsUI.TransferBalance(account.region, account.memberId))
    }
}
