/*
 * Contract of the payment methods screen: the state is two flows, the stored cards and a loading
 * flag; Reload asks for the cards again, and three effects report a card added, updated or
 * removed.
 */
package com.belrelia.sdk.payments.ui.payment

import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow

object PaymentMethodsContract {
    /** The member's stored cards and whether they are loading. */
    data class State(
        val paymentMethods: Flow<List<AXSBankCard>>,
        val isLoading: Flow<Boolean>,
    ) : UIState

    sealed class Event : UIEvent {
        data object Reload : Event()
    }

    sealed class Effect : UIEffect {
        data object CardAdded : Effect()
        data object CardUpdated : Effect()
        data object CardRemoved : Effect()
    }
}
