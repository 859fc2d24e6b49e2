/*
 * Drives a two-step balance transfer screen: a customize step where the user picks a payout method
 * and amount, then a review step that submits the transfer. The step index, selected method,
 * amount and loading flag are mutable flows placed into the State once in createInitialState, so
 * events change the screen only by writing to them. Validation pairs the amount with the live
 * sales balance and requires a selected method. If the transfer needs an OTP, the screen routes to
 * OTP entry, and a later OtpPassed message reruns the transfer with its cookie.
 */
package com.belrelia.sdk.payments.ui.payout.transfer

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.api.AxsOtpRequiredException
import com.belrelia.sdk.auth.ui.mfa.otp.entry.OtpContract
import com.belrelia.sdk.auth.managers.FlashAccountsManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.managers.Form1099Manager
import com.belrelia.sdk.payments.managers.PayoutsManager
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.payout.transfer.TransferBalanceContract.Effect
import com.belrelia.sdk.payments.ui.payout.transfer.TransferBalanceContract.Event
import com.belrelia.sdk.payments.ui.payout.transfer.TransferBalanceContract.Message
import com.belrelia.sdk.payments.ui.payout.transfer.TransferBalanceContract.State
import com.belrelia.sdk.payments.ui.payout.transfer.TransferBalanceContract.Step
import com.belrelia.sdk.payments.ui.payout.transfer.TransferBalanceContract.ValidationError
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.combinePair
import com.belrelia.sdk.ui.utils.input.InputOnFlyValidationFlow
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidators
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
internal class TransferBalanceViewModel(
    @InjectedParam
    region: AXSRegionData,
    @InjectedParam
    memberId: Long,

    private val payoutsManager: PayoutsManager,
    flashAccountsManager: FlashAccountsManager,
    private val form1099Manager: Form1099Manager,
    private val asyncLoader: AsyncLoader,
    private val messageQueue: MessageQueue
) : BaseFlowViewModel<State, Event, Effect>() {

    /**
     * Null when no account matches this member and region; createInitialState and transfer
     * dereference it with !!, so the screen needs a matching account.
     */
    private val flashUser: AXSFlashUser? = flashAccountsManager.getFlashUser(memberId, region)

    /**
     * 0 maps to Customize and any larger value maps to Review.
     */
    private val currentModeIndex = MutableStateFlow(0)

    private val selectedPayoutMethod = MutableStateFlow<AXSPayoutMethod?>(null)

    private val isLoading = MutableStateFlow(false)

    private val amountToTransfer = MutableStateFlow<Float?>(null)

    init {
        // automatically select first payout method in list
        listen(state.availablePayoutMethods) {
            // Each emission of a non-empty list replaces the current selection with its first
            // entry; an empty list leaves the selection as it was.
            it.firstOrNull()?.let { selectedPayoutMethod.value = it }
        }
        viewModelScope.launch {
            // Suspends for the life of viewModelScope, so OTP results that arrive later can still
            // resume a transfer.
            listenToMessages(messageQueue)
        }
    }

    private fun createValidation(
        amount: Flow<Float?>, balance: Flow<Float>,
        selectedPayoutMethod: Flow<AXSPayoutMethod?>
    ) = InputOnFlyValidationFlow<ValidationError> {
        register(amount.combinePair(balance)) {
            require {
                InputRequirements.check { it.first != null }
            }
            validateBy(ValidationError.AmountExceedsBalance) {
                // With a balance of 40, an amount of 50 yields AmountExceedsBalance, while 40
                // passes because equality is allowed.
                InputValidators.check { amountAndBalance -> amountAndBalance.first?.let { amount -> amount <= amountAndBalance.second } ?: false }
            }
            validateBy(ValidationError.AmountLessThanAllowed) {
                // Zero or negative amounts yield AmountLessThanAllowed; 0 fails and 0.01 passes.
                InputValidators.check { amountAndBalance -> amountAndBalance.first?.let { amount -> amount > 0 } ?: false }
            }
        }
        register(selectedPayoutMethod) {
            require {
                InputRequirements.notNull()
            }
        }
    }

    override fun createInitialState(): State {
        val availablePayoutMethods =
            payoutsManager.getPayoutMethods(flashUser!!)
        val currentStep = currentModeIndex.map {
            if (it == 0) Step.Customize else Step.Review
        }
        // Null balance emissions are dropped, so balance-dependent flows stay silent until a real
        // figure arrives.
        val availableBalance = payoutsManager.getSalesBalance(flashUser).filterNotNull()


        val validation = createValidation(amountToTransfer,availableBalance,
            selectedPayoutMethod
        )

        // remainingBalance emits only once both a balance and a non-null amount exist; a balance
        // of 120 and an amount of 20 give 100.
        return State(
            region = flashUser.region,
            memberId = flashUser.memberId,
            selectedPayoutMethod = selectedPayoutMethod,
            availablePayoutMethods = availablePayoutMethods,
            currentMode = currentStep,
            isValid = validation.isValid(),
            validationErrors = validation.validationErrors,
            availableBalance = availableBalance,
            selectedAmountToTransfer = amountToTransfer,
            remainingBalance = availableBalance.combine(
                amountToTransfer.filterNotNull()
            ){ balance, amount->
                balance-amount
            },
            isLoading = isLoading
        )
    }

    override suspend fun handleEventAsync(event: Event) {
        super.handleEventAsync(event)
        when (event) {

            is Event.ChangePayoutMethod -> selectedPayoutMethod.value = event.method

            is Event.ChangeAmount -> amountToTransfer.value = event.amount

            // The index has no upper cap; every value above 0 still maps to Review.
            Event.NextStep -> currentModeIndex.value += 1

            Event.PreviousStep -> {
                // Going back from the first step closes the flow instead of letting the index drop
                // below 0.
                if (currentModeIndex.value == 0) {
                    setEffect { Effect.Close }
                } else {
                    currentModeIndex.value -= 1
                }
            }

            Event.TransferBalance -> {
                transfer()
            }

            Event.SetMaxAmount -> {
                // Suspends until the first non-null balance arrives and then copies it into the
                // amount, so the maximum equals the full balance.
                amountToTransfer.value = state.availableBalance.first()
            }
        }
    }

    /**
     * otpCookie is null on the first attempt and carries the cookie from a passed OTP check on the
     * retry.
     */
    private suspend fun transfer(otpCookie: String? = null) {
        val method = selectedPayoutMethod.value!!
        asyncLoader.load(flow = isLoading) {
            payoutsManager.transferAccountBalance(
                flashUser!!, method, amountToTransfer.value!!.toDouble(),
                otpCookie = otpCookie
            ).execute()
        }.onSuccess {
            // After success the 1099 status is reloaded, then after a one-second pause the screen
            // closes and a BalanceTransferred message is queued.
            form1099Manager.reload1099Status(true).execute()
            delay(1_000)
            setEffect { Effect.Close }
            messageQueue.send(Message.BalanceTransferred(method))
        }.onFailure { err ->
            when (err) {
                is AxsOtpRequiredException -> setEffect { Effect.GoToOtp(err.type) }
                else -> setEffect { Effect.ShowError(err) }
            }
        }
    }

    /** A passed one-time code resumes the transfer that asked for it. */
    private suspend fun listenToMessages(messageQueue: MessageQueue) = messageQueue.listenAll { message ->
        if (message is OtpContract.Message.OtpPassed) transfer(message.cookie)
    }
}
