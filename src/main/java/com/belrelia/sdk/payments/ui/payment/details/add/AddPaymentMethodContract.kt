package com.belrelia.sdk.payments.ui.payment.details.add

import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEvent

object AddPaymentMethodContract {
    sealed class Event : UIEvent {
        data class ChangePaymentMethod(val event: PaymentMethodDetailsContract.Event) : Event()
        data object SaveCreditCard : Event()
    }

    sealed class Message : UIMessage {
        /** A card was stored for the member in [region]; the payment methods screen reports it. */
        data class CardAdded(val card: AXSBankCard, val region: AXSRegionData) : Message()
    }
}
