/*
 * Contract of the edit payout method screen: the state holds the method being edited, loading,
 * saving and validity flags and the shared payout form state; events save, delete or wrap a form
 * change.
 */
package com.belrelia.sdk.payments.ui.payout.details.edit

import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow

/** Editing a payout method: a processor account is saved with its new fields, a bank account can be removed. */
internal object EditPayoutMethodContract {
    /**
     * editingAccount is a plain value fixed for the screen, unlike the other fields, which are
     * flows.
     */
    data class State(
        val editingAccount: AXSPayoutMethod,
        val isLoading: Flow<Boolean>,
        val isSaving: Flow<Boolean>,
        val isValid: Flow<Boolean>,
        val payoutState: PayoutMethodDetailsContract.State,
    ) : UIState

    sealed interface Event : UIEvent {
        data object SaveEdits : Event
        data object DeleteBankAccount : Event
        data class ChangePayoutMethod(val event: PayoutMethodDetailsContract.Event) : Event
    }

    sealed interface Effect : UIEffect {
        data object Close : Effect
        data class ShowError(val error: Throwable) : Effect
    }

    /**
     * AccountEdited can only carry a Hyperwallet account, and AccountDeleted carries no account at
     * all.
     */
    sealed interface Message : UIMessage {
        data class AccountEdited(val account: AXSPayoutMethod.HyperwalletAccount) : Message
        data object AccountDeleted : Message
    }
}
