/*
 * Contract of the add payout method wizard. The state holds the create-account step's inputs, the
 * steps and the current one, the shared payout form state, loading, saving and ready flags,
 * validation errors, and the chosen and offered payout types. NextStep and PreviousStep move
 * between steps, while the other events each carry an edit to one step's inputs. The two messages
 * report a created processor user and an added payout method, each with the member's account.
 */
package com.belrelia.sdk.payments.ui.payout.details.add

import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.api.hyperwallet.models.SupportedHyperwalletPayoutType
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract
import com.belrelia.sdk.payments.ui.shared.address.AddressEvent
import com.belrelia.sdk.payments.ui.shared.address.AddressInputState
import com.belrelia.sdk.shared.models.AXSCountry
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Adding a payout method: a member not yet known to the payout processor is first created there
 * (personal info and address), then the method's own fields are filled in.
 */
internal object AddPayoutMethodContract {
    /**
     * The wizard's steps in order: creating the processor user comes before adding the method.
     */
    enum class WizardStep { CreateUser, AddPayoutMethod }

    data class PersonalInfoData(
        val firstName: String = "",
        val lastName: String = "",
        val email: String = "",
        val birthdate: AXSTime? = null,
    )

    sealed interface PersonalInfoEvent {
        /**
         * The birth date is the only personal field with an event here; birthdate stays null until
         * one is picked.
         */
        data class ChangeBirthDate(val date: AXSTime) : PersonalInfoEvent
    }

    data class CreateAccountStepData(
        val availableCountries: List<AXSCountry> = emptyList(),
        val personalInfoInput: PersonalInfoData = PersonalInfoData(),
        val addressInput: AddressInputState = AddressInputState(),
    )

    /**
     * The defaults are a single AddPayoutMethod step, also the current one, so the create-user
     * step shows only when the steps flow lists it; nothing is loading and the form is not ready.
     */
    data class State(
        val createAccountStepData: Flow<CreateAccountStepData> = flowOf(CreateAccountStepData()),
        val wizardSteps: Flow<List<WizardStep>> = flowOf(listOf(WizardStep.AddPayoutMethod)),
        val currentStep: Flow<WizardStep> = flowOf(WizardStep.AddPayoutMethod),
        val payoutState: PayoutMethodDetailsContract.State = PayoutMethodDetailsContract.State(),
        val isLoading: Flow<Boolean> = flowOf(false),
        val isSaving: Flow<Boolean> = flowOf(false),
        val isReady: Flow<Boolean> = flowOf(false),
        val validationErrors: Flow<List<PayoutMethodDetailsContract.ValidationError>> = flowOf(emptyList()),
        val selectedPayoutOption: Flow<SupportedHyperwalletPayoutType?> = flowOf(null),
        val availablePayoutOptions: Flow<List<SupportedHyperwalletPayoutType>> = flowOf(emptyList()),
    ) : UIState

    sealed interface Event : UIEvent {
        data object NextStep : Event
        data object PreviousStep : Event
        data class ChangePersonalInfo(val event: PersonalInfoEvent) : Event
        data class ChangeAddress(val event: AddressEvent) : Event
        data class ChangePayoutType(val type: SupportedHyperwalletPayoutType) : Event
        data class ChangePayoutMethod(val event: PayoutMethodDetailsContract.Event) : Event
    }

    sealed interface Effect : UIEffect {
        data object Close : Effect
        data object DismissError : Effect
        data class ShowError(val e: Throwable) : Effect
    }

    sealed interface Message : UIMessage {
        data class HyperwalletAccountCreated(val flashUser: AXSFlashUser) : Message
        /**
         * Carries the account the method was added for together with the new method.
         */
        data class PayoutAccountAdded(val flashUser: AXSFlashUser, val account: AXSPayoutMethod) : Message
    }
}
