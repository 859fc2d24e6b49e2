package com.belrelia.sdk.payments.ui.payment

import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.ui.navigation.NavDirections

/** Where the payment methods screen leads: adding a card and editing a stored one. */
class PaymentMethodsNavDirections : NavDirections() {
    fun addPaymentMethod() = navDirection {
        navigate(AXSPaymentsUI.AddPaymentMethod)
    }

    fun editPaymentMethod(card: AXSBankCard) = navDirection {
        navigate(AXSPaymentsUI.EditPaymentMethod(card.id))
    }
}
