/*
 * Contract of the edit card screen: its state pairs the stored card, as a flow, with the shared
 * card form's state; form changes arrive wrapped in ChangePaymentMethod, and saving and deleting
 * are separate events.
 */
package com.belrelia.sdk.payments.ui.payment.details.edit

import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow

object EditPaymentMethodContract {
    /** The stored card being edited and the card form filled from it. */
    data class State(
        val editingCard: Flow<AXSBankCard>,
        val paymentState: PaymentMethodDetailsContract.State,
    ) : UIState

    sealed class Event : UIEvent {
        data class ChangePaymentMethod(val event: PaymentMethodDetailsContract.Event) : Event()
        data object SaveCreditCard : Event()
        data object DeleteCreditCard : Event()
    }

    /**
     * Each message carries the card that was updated or deleted.
     */
    sealed class Message : UIMessage {
        data class CardUpdated(val card: AXSBankCard) : Message()
        data class CardDeleted(val card: AXSBankCard) : Message()
    }
}
