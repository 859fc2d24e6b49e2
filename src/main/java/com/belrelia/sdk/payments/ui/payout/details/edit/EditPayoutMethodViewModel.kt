/*
 * Drives the screen for editing or deleting a stored payout method. On creation it fills the
 * shared details handler from the method directly, except for Hyperwallet accounts, which first
 * load auth data and then field definitions before the form is filled. The state exposes loading
 * and saving flags and a validity flow fed by the details handler. Save and delete events go
 * through apiCall, which passes a progress flag to the async loader and turns failures into
 * ShowError effects. On success the save and delete paths post a message and emit Close, which
 * effectsHandler turns into navigation.
 */
package com.belrelia.sdk.payments.ui.payout.details.edit

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.auth.models.AXSBankAccount
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.api.hyperwallet.models.SupportedHyperwalletPayoutType
import com.belrelia.sdk.payments.managers.PayoutsManager
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.models.AXSPayoutMethodAttributes
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsHandler
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.navigation.NavDirections
import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
internal class EditPayoutMethodViewModel(
    @InjectedParam val payoutMethod: AXSPayoutMethod,
    @InjectedParam private val flashUser: AXSFlashUser,
    private val payoutsManager: PayoutsManager,
    private val payoutMethodDetailsHandler: PayoutMethodDetailsHandler,
    private val asyncLoader: AsyncLoader,
    private val messageQueue: MessageQueue,
) : BaseFlowViewModel<
            EditPayoutMethodContract.State,
            EditPayoutMethodContract.Event,
            EditPayoutMethodContract.Effect,
            >() {

    /**
     * True only for bank accounts. The handler receives it as a constant flow when the state is
     * built and again when attributes are collected on save.
     */
    private val isForteAccount = payoutMethod is AXSPayoutMethod.BankAccount

    /**
     * isLoading covers the initial Hyperwallet load, and isSaving covers save and delete requests.
     * Both are passed into the state unchanged, so the screen observes the same flows that apiCall
     * toggles.
     */
    private val isLoading = MutableStateFlow(false)
    private val isSaving = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            // A Hyperwallet form cannot be filled until its remote field definitions arrive, so
            // only that branch goes through network calls.
            when (payoutMethod) {
                is AXSPayoutMethod.HyperwalletAccount -> loadHyperwalletAuthData(
                    account = payoutMethod.account,
                    user = flashUser
                )
                else -> payoutMethodDetailsHandler.fillFrom(payoutMethod)
            }
        }
    }

    override fun createInitialState(): EditPayoutMethodContract.State {
        // The address section is disabled only for Hyperwallet accounts.
        val payoutMethodDetailsState = payoutMethodDetailsHandler.createState(
            region = flashUser.region,
            isForte = flowOf(isForteAccount),
            addressEnabled = payoutMethod !is AXSPayoutMethod.HyperwalletAccount
        )

        return EditPayoutMethodContract.State(
            editingAccount = payoutMethod,
            isLoading = isLoading,
            isSaving = isSaving,
            // Saving is allowed only for valid input that differs from the stored payout method
            isValid = combine(
                payoutMethodDetailsState.isValid,
                payoutMethodDetailsState.input.map { input ->
                    inputMatchesPayout(input, payoutMethod)
                }
            ) { isValid, hasNotChanged ->
                isValid && !hasNotChanged
            },
            payoutState = payoutMethodDetailsState,
        )
    }

    override suspend fun handleEventAsync(event: EditPayoutMethodContract.Event) {
        super.handleEventAsync(event)

        when (event) {
            // Save acts only on Hyperwallet accounts. For a bank account the safe cast yields
            // null, withData skips the block, and the event does nothing.
            EditPayoutMethodContract.Event.SaveEdits -> (state.editingAccount as? AXSPayoutMethod.HyperwalletAccount).withData { updateAccount(it.account) }
            // Delete acts only on bank accounts. For a Hyperwallet account the cast yields null
            // and the event is ignored.
            EditPayoutMethodContract.Event.DeleteBankAccount -> (state.editingAccount as? AXSPayoutMethod.BankAccount).withData { deleteBankAccount(it.account) }

            is EditPayoutMethodContract.Event.ChangePayoutMethod -> {
                payoutMethodDetailsHandler.handleEvent(event.event)
            }
        }
    }

    private suspend fun loadHyperwalletAuthData(account: AXSHyperwalletAccount, user: AXSFlashUser) =
        apiCall(isLoading) {
            // Fields are requested only after auth succeeds. The outer result is the auth result,
            // so a field-loading failure is reported by loadFields' own error wrapper rather than
            // by apiCall.
            payoutMethodDetailsHandler.loadHyperwalletAuthData(user).onSuccess {
                loadFields(
                    SupportedHyperwalletPayoutType(
                        account.type,
                        flashUser.region.currencyCode,
                        flashUser.region.countryCode
                    )
                )
            }
        }

    private suspend fun loadFields(
        type: SupportedHyperwalletPayoutType,
    ) = apiCallWithErrors {
        payoutMethodDetailsHandler.loadFields(type).onSuccess {
            // The form is filled only once field definitions exist. A failed load leaves it empty
            // and shows an error.
            payoutMethodDetailsHandler.fillFrom(payoutMethod)
        }
    }

    private suspend fun deleteBankAccount(account: AXSBankAccount) =
        apiCall(isSaving) {
            // Close is emitted before the deletion message is queued.
            payoutsManager.deleteBankAccount(flashUser, account).execute().onSuccess {
                setEffect { EditPayoutMethodContract.Effect.Close }
                messageQueue.send(EditPayoutMethodContract.Message.AccountDeleted)
            }

        }

    private suspend fun updateAccount(existing: AXSHyperwalletAccount) =
        apiCall(isSaving) {
            // Only Hyperwallet accounts reach this call, so isForteAccount is false here and the
            // cast expects Hyperwallet attributes.
            payoutsManager.updateHyperwalletAccount(
                payoutMethodDetailsHandler.getAccountAttributes(isForteAccount, flashUser.region) as AXSPayoutMethodAttributes.HyperwalletAccount,
                flashUser,
                existing
            ).execute().onSuccess { account ->
                messageQueue.send(EditPayoutMethodContract.Message.AccountEdited(account))
                setEffect { EditPayoutMethodContract.Effect.Close }
            }
        }

    /**
     * Returns true when the form still equals the stored method. Bank accounts compare the whole
     * Forte input with its converted form. For Hyperwallet, only Paypal is compared, using the
     * field named "email". Other Hyperwallet types, and any mismatched input kind, return false
     * and count as changed. Example: a stored Paypal email of a@x with the form showing a@x gives
     * true, so saving stays disabled.
     */
    internal fun inputMatchesPayout(
        input: PayoutMethodDetailsContract.Input,
        payoutMethod: AXSPayoutMethod
    ): Boolean {
        return when {
            input is PayoutMethodDetailsContract.Input.Forte && payoutMethod is AXSPayoutMethod.BankAccount -> input.input == PayoutMethodDetailsHandler.toInput(
                payoutMethod
            )

            input is PayoutMethodDetailsContract.Input.Dynamic && payoutMethod is AXSPayoutMethod.HyperwalletAccount -> {
                val account = payoutMethod.account
                if (account is AXSHyperwalletAccount.Paypal) {
                    val emailField =
                        input.input.firstOrNull { it.field.name == "email" }
                    emailField?.value == account.email
                } else {
                    false
                }
            }

            else -> false
        }
    }

    /**
     * Runs the block only for a non-null receiver and silently does nothing otherwise.
     */
    private inline fun <T : Any> T?.withData(block: (T) -> Unit) {
        if (this != null) {
            block(this)
        }
    }

    /**
     * Wraps the call in the async loader with the given progress flag, then reports failures
     * through apiCallWithErrors.
     */
    private suspend inline fun <T> apiCall(
        flow: MutableStateFlow<Boolean>,
        noinline block: suspend () -> Result<T>,
    ): Result<T> {
        return asyncLoader.load(flow = flow) {
            apiCallWithErrors(block)
        }
    }

    /**
     * Returns the block's result unchanged. A failure additionally emits a ShowError effect
     * carrying the error.
     */
    private suspend inline fun <T> apiCallWithErrors(block: suspend () -> Result<T>): Result<T> {
        return block().onFailure { error ->
            setEffect { EditPayoutMethodContract.Effect.ShowError(error) }
        }
    }

    /** The screen's side of each effect: the screen closes, or the error shows in its banner. */
    suspend fun effectsHandler(navigator: Navigator, directions: NavDirections, bannerState: AxsBannerState) =
        effect.collect { effect ->
            when (effect) {
                EditPayoutMethodContract.Effect.Close -> navigator(directions.close())
                is EditPayoutMethodContract.Effect.ShowError -> bannerState.showError(effect.error)
            }
        }
}
