package com.belrelia.sdk.payments.ui.payout.transfer

import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.navigation.NavDirections

/** Where the balance transfer leads: the code check it asks for and adding a payout method. */
class TransferBalanceDirections : NavDirections() {
    fun otp(type: AXSOtpType) = navDirection {
        navigate(AXSAuthUI.OtpUI.Entry(otpType = type))
    }

    fun addPayoutMethod(region: AXSRegionData, memberId: Long?) = navDirection {
        navigate(AXSPaymentsUI.AddPayoutMethod(region, memberId))
    }
}
