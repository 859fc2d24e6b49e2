/*
 * Drives a wizard that adds a payout method for a user, with an extra CreateUser step first when
 * the user is not yet registered in Hyperwallet. The user flow, step index, step list, chosen
 * payout type and form inputs live in flows that createInitialState combines into the screen
 * State, so readiness and validation errors follow the current step. The init block chains the
 * loading: a valid user sets up the steps and fetches Hyperwallet auth data, auth data fetches the
 * payout options, and the chosen option fetches its fields. UI events reach handleEventAsync,
 * which moves between steps, saves through apiSavingCall or forwards form edits.
 */
package com.belrelia.sdk.payments.ui.payout.details.add

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.managers.FlashAccountsManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.api.hyperwallet.models.SupportedHyperwalletPayoutType
import com.belrelia.sdk.payments.managers.PayoutsManager
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSHyperwalletAuthData
import com.belrelia.sdk.payments.models.AXSHyperwalletUser
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsHandler
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract.CreateAccountStepData
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract.Effect
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract.Event
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract.Message
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract.PersonalInfoData
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract.PersonalInfoEvent
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract.State
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract.WizardStep
import com.belrelia.sdk.payments.ui.shared.address.AddressEvent
import com.belrelia.sdk.payments.ui.shared.address.AddressInputState
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.managers.GeoManager
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.combinePair
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

/**
 * memberId and region are passed in by the caller at injection; region selects the user flow and
 * also sets the address form's starting country.
 */
@KoinViewModel
internal class AddPayoutMethodViewModel(
    @InjectedParam memberId: Long?,
    @InjectedParam private val region: AXSRegionData,
    flashAccountsManager: FlashAccountsManager,
    private val profileManager: ProfileManager,
    private val payoutsManager: PayoutsManager,
    private val payoutMethodDetailsHandler: PayoutMethodDetailsHandler,
    validator: AddPayoutMethodValidator,
    private val geoManager: GeoManager,
    private val messageQueue: MessageQueue,
    private val asyncLoader: AsyncLoader
) : BaseFlowViewModel<
        AddPayoutMethodContract.State,
        AddPayoutMethodContract.Event,
        AddPayoutMethodContract.Effect
        >() {

    // Can emit null or users without an email; init watches this raw flow so it can ask for a
    // profile reload when an invalid user appears.
    private val flashUserRaw = flashAccountsManager.getFlashUserFlow(memberId, region)
    // Only valid users with an email get through, so everything built on this flow waits until
    // such a user appears.
    private val flashUser = flashUserRaw
        .filterNotNull()
        .filterNot { it.isInvalid() }

    // Index into modes, starting at 0; it moves only through the next and previous step handlers
    // and a successful Hyperwallet user creation.
    private val currentStepIndex = MutableStateFlow(0)
    // Stays null until the payout options load, and is then set to the first option.
    private val currentPayoutMethodType = MutableStateFlow<SupportedHyperwalletPayoutType?>(null)
    private val availablePayoutOptions = MutableStateFlow<List<SupportedHyperwalletPayoutType>>(emptyList())

    // Starts with AddPayoutMethod alone so currentStep has a value before the user loads;
    // onFlashUserLoaded replaces it once.
    private val modes = MutableStateFlow<List<WizardStep>>(listOf(
        AddPayoutMethodContract.WizardStep.AddPayoutMethod
    ))

    // Set while data is being fetched, and forces isReady to false during that time.
    private val isLoading = MutableStateFlow(false)
    // Set only while a save runs through apiSavingCall.
    private val isSaving = MutableStateFlow(false)
    private val addressInput = MutableStateFlow(
        AddressInputState(country = geoManager.getByRegion(region))
    )
    private val personalInfoInput = MutableStateFlow(AddPayoutMethodContract.PersonalInfoData())

    // True only when the chosen type is a bank account and the user lacks Hyperwallet bank account
    // support. It emits nothing until a type is chosen and a valid user exists.
    private val isForteBankAccount: Flow<Boolean> =
        currentPayoutMethodType
            .filterNotNull()
            .combine(flashUser) { payoutMethodType, user ->
                payoutMethodType.isForte(user)
            }

    internal val personalStepValidation =
        validator.createAccountStepValidation(personalInfoInput, addressInput)

    override fun createInitialState(): State {
        // Re-emits whenever the index or the step list changes; the index must stay below the list
        // size or the lookup throws.
        val currentStep = currentStepIndex.combine(modes) { index, state ->
            state[index]
        }

        val payoutMethodState = payoutMethodDetailsHandler.createState(
            region = region,
            isForte = isForteBankAccount,
            addressEnabled = true,
        )

        return State(
            createAccountStepData = combine(personalInfoInput, addressInput) { personalInfo, addressInfo ->
                CreateAccountStepData(
                    availableCountries = geoManager.countries,
                    personalInfoInput = personalInfo,
                    addressInput = addressInfo
                )
            },
            wizardSteps = modes,
            currentStep = currentStep,
            payoutState = payoutMethodState,
            isLoading = isLoading,
            isSaving = isSaving,
            isReady = currentStep.map { step ->
                when (step) {
                    // Each step has its own validity flow, and flatMapLatest switches to the
                    // current step's flow so the previous step's result stops counting. For
                    // example, a valid AddPayoutMethod form still gives isReady false while
                    // isLoading is true.
                    WizardStep.CreateUser -> personalStepValidation.isValid()
                    WizardStep.AddPayoutMethod -> payoutMethodState.isValid
                }
            }.flatMapLatest { it }.combine(isLoading) { isValid, loading ->
                isValid && !loading
            },
            validationErrors = currentStep.map { step ->
                when (step) {
                    // Errors switch with the step in the same way, so only the errors of the
                    // current step are shown.
                    WizardStep.CreateUser -> personalStepValidation.validationErrors
                    WizardStep.AddPayoutMethod -> payoutMethodState.validationErrors
                }
            }.flatMapLatest { it },
            selectedPayoutOption = currentPayoutMethodType,
            availablePayoutOptions = availablePayoutOptions
        )
    }

    init {
        // A new country invalidates the chosen state
        listen(addressInput.map { it.country }.distinctUntilChanged()) {
            // distinctUntilChanged lets the first country through, so this also runs once at
            // start; edits to other address fields never reach it.
            setAddressData { copy(state = null) }
        }
        // Payout options are loaded for each auth data and valid user paired here.
        listen(state.payoutState.hyperwalletAuthData.filterNotNull().combinePair(flashUser)) { (authData, user) ->
            loadAvailablePayoutMethods(authData, user)
        }

        // Field loading is skipped for a bank account that isForte reports as true; mapping it to
        // null lets filterNotNull drop it.
        listen(currentPayoutMethodType.filterNotNull().combine(flashUser) { type, flashUser ->
            val isForte = type.isForte(flashUser)
            if (isForte) null else type
        }
            .filterNotNull(), ::loadFields)

        // take(1) sets the steps and prefill from the first valid user only, so later user
        // emissions do not reset the wizard or overwrite edits.
        listen(flashUser.take(1), ::onFlashUserLoaded)
        // Unregistered users get no auth data here; a later distinct emission that reports
        // registration triggers the load.
        listen(flashUser.distinctUntilChanged()) { user ->
            if (user.isRegisteredInHyperwallet()) {
                loadHyperwalletAuthData(user)
            }
        }

        // Reloading user profile if it's invalid
        listen(flashUserRaw.filter { it != null && it.isInvalid() }.take(1)) { reloadFlashUser() }
    }

    // The base handler runs first, then the event is dispatched.
    override suspend fun handleEventAsync(event: Event) {
        super.handleEventAsync(event)
        when (event) {
            Event.NextStep -> openNextMode()
            Event.PreviousStep -> openPreviousMode()

            is Event.ChangePersonalInfo -> handlePersonalDataEvent(event.event)
            is Event.ChangeAddress -> handleAddressEvent(event.event)
            is Event.ChangePayoutType -> currentPayoutMethodType.value = event.type
            is Event.ChangePayoutMethod -> payoutMethodDetailsHandler.handleEvent(event.event)
        }
    }

    // The reload result is not used here; flashUser keeps waiting until a valid user is emitted.
    private fun reloadFlashUser() {
        asyncLoader.load(viewModelScope,
            data = { profileManager.reloadUserProfile().execute() }
        )
    }

    // Names come from the stored profile and become empty strings when there is none; the email
    // comes from the user.
    private fun onFlashUserLoaded(flashUser: AXSFlashUser) {
        personalInfoInput.value = PersonalInfoData(
            firstName = profileManager.getProfile()?.firstName.orEmpty(),
            lastName = profileManager.getProfile()?.lastName.orEmpty(),
            email = flashUser.email.orEmpty()
        )

        // A registered user gets [AddPayoutMethod]; an unregistered one gets [CreateUser,
        // AddPayoutMethod], and index 0 then opens on CreateUser.
        modes.value = listOf(
            if (flashUser.isRegisteredInHyperwallet()) null else WizardStep.CreateUser,
            WizardStep.AddPayoutMethod
        ).filterNotNull()
    }

    private fun AXSFlashUser.isRegisteredInHyperwallet(): Boolean =
        payoutsManager.isRegisteredInHyperwallet(this)

    // A bank account type gives false whenever Hyperwallet bank account support exists; both
    // conditions must hold.
    private fun SupportedHyperwalletPayoutType.isForte(flashUser: AXSFlashUser): Boolean =
        !payoutsManager.isHyperwalletBankAccountSupported(flashUser) && type == AXSHyperwalletAccount.Type.BankAccount

    // On CreateUser an unregistered user is created, and the step only advances when that
    // succeeds. A registered user just moves forward. On AddPayoutMethod the account is saved.
    private suspend fun openNextMode() {
        val flashUser = flashUser.first()
        when (modes.value[currentStepIndex.value]) {
            WizardStep.CreateUser -> {
                if (!flashUser.isRegisteredInHyperwallet()) {
                    createHyperwalletUser(flashUser)
                } else {
                    currentStepIndex.value = currentStepIndex.value + 1
                }
            }
            WizardStep.AddPayoutMethod -> addAccount()
        }
    }

    // Going back from the first step closes the screen instead of moving the index below zero.
    private fun openPreviousMode() {
        if (currentStepIndex.value > 0) {
            currentStepIndex.value = currentStepIndex.value - 1
        } else {
            setEffect { Effect.Close }
        }
    }

    // Launched in viewModelScope rather than awaited; a failure is shown as an error effect.
    private fun loadHyperwalletAuthData(flashUser: AXSFlashUser) =
        asyncLoader.load(viewModelScope,
            data = { payoutMethodDetailsHandler.loadHyperwalletAuthData(flashUser) },
            flow = isLoading,
            onLoadingFinished = { it.onFailure { setEffect { Effect.ShowError(it) } } },
        )

    // Loads the handler's fields for one type; a failure is shown as an error and also returned.
    private suspend fun loadFields(type: SupportedHyperwalletPayoutType) =
        asyncLoader.load(
            data = {
                payoutMethodDetailsHandler.loadFields(type)
                    .onFailure { setEffect { Effect.ShowError(it) } }
            },
            flow = isLoading
        )

    private suspend fun loadAvailablePayoutMethods(
        authData: AXSHyperwalletAuthData,
        flashUser: AXSFlashUser
    ) = asyncLoader.load(
        data = {
            payoutsManager.getSupportedPayoutMethods(authData, flashUser).execute()
                .map { payoutMethods ->
                    // Without Hyperwallet bank account support a bank account option is still offered
                    if (payoutsManager.isHyperwalletBankAccountSupported(flashUser)) {
                        payoutMethods
                    } else if (payoutMethods.any { it.type == AXSHyperwalletAccount.Type.BankAccount }) {
                        payoutMethods
                    } else {
                        // Without bank account support, a list holding only a non-bank option gets
                        // a USD bank account for the US added. A list that already has a
                        // BankAccount is returned unchanged.
                        payoutMethods + SupportedHyperwalletPayoutType(
                            type = AXSHyperwalletAccount.Type.BankAccount,
                            currency = "USD",
                            country = "US",
                        )
                    }
                }
                .onSuccess { payoutMethods ->
                    availablePayoutOptions.value = payoutMethods
                    // Picking the first option triggers field loading through the listener in
                    // init; an empty list leaves the type null.
                    currentPayoutMethodType.value = payoutMethods.firstOrNull()
                }
                .onFailure { setEffect { Effect.ShowError(it) } }
        },
        flow = isLoading
    )


    // Reads the form values at the moment of the call. The birthdate must already be set, because
    // the non-null assertion throws otherwise. The country code becomes an empty string when no
    // country is chosen.
    private suspend fun createHyperwalletUser(flashUser: AXSFlashUser) =
        apiSavingCall {
            val personalInfo = personalInfoInput.value
            val addressData = addressInput.value
            // stateProvince uses the chosen state, then a typed state name that is not blank, then
            // the city. For example, with no chosen state and a blank name, it takes the city.
            AXSHyperwalletUser(
                firstName = personalInfo.firstName,
                lastName = personalInfo.lastName,
                dateOfBirth = personalInfo.birthdate!!,
                address = addressData.address1,
                address2 = addressData.address2,
                city = addressData.city,
                country = addressData.country?.code ?: "",
                stateProvince = addressData.state?.value
                    ?: addressData.stateName.takeIf { it.isNotBlank() }
                    ?: addressData.city,
                postalCode = addressData.zip,
                null
            ).let { hyperwalletUserRequest ->
                payoutsManager.createHyperwalletUser(flashUser, hyperwalletUserRequest)
                    .execute()
                    .onSuccess {
                        // The step advances only after creation succeeds; other listeners learn of
                        // the new account through the message queue.
                        currentStepIndex.value = currentStepIndex.value + 1
                        messageQueue.send(Message.HyperwalletAccountCreated(flashUser))
                    }
                    .onFailure { setEffect { Effect.ShowError(it) } }
            }
        }

    // Waits for a valid user and for auth data before saving. A payout type must already be
    // selected, because the non-null assertion throws otherwise.
    private suspend fun addAccount() =
        apiSavingCall {
            val flashUser = flashUser.first()
            val authData = state.payoutState.hyperwalletAuthData.filterNotNull().first()
            val accountAttributes = payoutMethodDetailsHandler.getAccountAttributes(
                isForte = isForteBankAccount.first(),
                region = flashUser.region
            )

            payoutsManager.createPayoutMethod(
                attributes = accountAttributes,
                type = currentPayoutMethodType.value!!.type,
                user = flashUser,
                authData = authData
            ).execute()
                .onFailure { setEffect { Effect.ShowError(it) } }
                .onSuccess {
                    // On success the screen closes and the new account is announced through the
                    // message queue.
                    setEffect { Effect.Close }
                    messageQueue.send(Message.PayoutAccountAdded(flashUser, it))
                }
        }

    // Only the birthdate can be edited here; names and email come from the prefill in
    // onFlashUserLoaded.
    private fun handlePersonalDataEvent(event: PersonalInfoEvent) {
        when (event) {
            is PersonalInfoEvent.ChangeBirthDate ->
                personalInfoInput.update { it.copy(birthdate = event.date) }
        }
    }

    // Each event replaces one address field; a country change then clears the chosen state through
    // the listener in init.
    private fun handleAddressEvent(event: AddressEvent) {
        when (event) {
            is AddressEvent.ChangeAddress1 -> setAddressData { copy(address1 = event.address) }
            is AddressEvent.ChangeAddress2 -> setAddressData { copy(address2 = event.address) }
            is AddressEvent.ChangeCity -> setAddressData { copy(city = event.city) }
            is AddressEvent.ChangeCountry -> setAddressData { copy(country = event.country) }
            is AddressEvent.ChooseState -> setAddressData { copy(state = event.state) }
            is AddressEvent.ChangeState -> setAddressData { copy(stateName = event.state) }
            is AddressEvent.ChangeZip -> setAddressData { copy(zip = event.zip) }
        }
    }

    // Reads and then writes the value, unlike update, so the change is not an atomic step.
    private fun setAddressData(block: AddressInputState.() -> AddressInputState) {
        addressInput.value = addressInput.value.block()
    }

    // Clears any error shown from an earlier attempt before the block runs, and uses isSaving as
    // the progress flow.
    private suspend fun <T> apiSavingCall(block: suspend () -> Result<T>): Result<T> =
        asyncLoader.load(
            data = { setEffect { Effect.DismissError }; block() },
            flow = isSaving
        )

    // A user without an email counts as invalid and is held back by the flashUser flow.
    private fun AXSFlashUser.isInvalid() = email == null

    // Gives callers outside the class the same email check that the private extension uses.
    internal fun isInvalid(user: AXSFlashUser) = user.isInvalid()
}
