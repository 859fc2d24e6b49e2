/*
 * Contract of the transfer balance wizard: the state holds the account's region and member id, the
 * chosen and offered payout methods, the current step, validity and errors, the available, chosen
 * and remaining balances and a loading flag. Events change the method or amount, fill in the
 * maximum, move between steps and start the transfer; effects close, open the OTP check or show an
 * error.
 */
package com.belrelia.sdk.payments.ui.payout.transfer

import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** Moving the sales balance of one account to a payout method, in two steps: amount, then review. */
internal object TransferBalanceContract {
    /**
     * Customize comes before Review, and modes defaults to Step.entries, so the wizard's steps
     * follow this declaration order.
     */
    enum class Step { Customize, Review }

    enum class ValidationError { AmountExceedsBalance, AmountLessThanAllowed }

    data class State(
        val region: AXSRegionData = AXSRegionData.US,
        val memberId: Long = 0,
        val selectedPayoutMethod: Flow<AXSPayoutMethod?> = flowOf(null),
        val availablePayoutMethods: Flow<List<AXSPayoutMethod>> = flowOf(emptyList()),
        val currentMode: Flow<Step> = flowOf(Step.Customize),
        val isValid: Flow<Boolean> = flowOf(false),
        val validationErrors: Flow<List<ValidationError>> = flowOf(emptyList()),
        val availableBalance: Flow<Float> = flowOf(0f),
        val selectedAmountToTransfer: Flow<Float?> = flowOf(null),
        /** What stays on the account after the transfer. */
        val remainingBalance: Flow<Float> = flowOf(0f),
        val isLoading: Flow<Boolean> = flowOf(false),
        /** The wizard's steps, in order. */
        val modes: List<Step> = Step.entries,
    ) : UIState

    sealed interface Event : UIEvent {
        data class ChangePayoutMethod(val method: AXSPayoutMethod) : Event
        data class ChangeAmount(val amount: Float?) : Event
        data object SetMaxAmount : Event
        data object NextStep : Event
        data object PreviousStep : Event
        data object TransferBalance : Event
    }

    sealed interface Effect : UIEffect {
        data object Close : Effect
        data class GoToOtp(val type: AXSOtpType) : Effect
        data class ShowError(val e: Throwable) : Effect
    }

    sealed interface Message : UIMessage {
        /**
         * Names the payout method the balance went to.
         */
        data class BalanceTransferred(val payout: AXSPayoutMethod) : Message
    }
}
