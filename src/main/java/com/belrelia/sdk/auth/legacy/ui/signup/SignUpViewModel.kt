/*
 * Backs the legacy sign-up screen: UI events edit one MutableStateFlow of form input, and every
 * other flow in the class is derived from it or from the routing handler. Field edits feed a
 * declarative validation flow and a password-requirement check, which are combined into the UI
 * state together with the handler's loading state. A sign-up event passes the current input to the
 * handler, and the handler's routing states then come back as one-off effects or a queued
 * notification-setup message. Effects raised directly through setEffect are merged into the same
 * effect stream as the routing-derived ones.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import androidx.lifecycle.viewModelScope

import com.belrelia.sdk.auth.api.auth.AXSSignInError
import com.belrelia.sdk.auth.legacy.api.auth.AXSAuthResponse
import com.belrelia.sdk.auth.legacy.providers.EmailDomainProvider
import com.belrelia.sdk.auth.legacy.ui.AuthResultContract
import com.belrelia.sdk.auth.legacy.ui.AuthRoutingHandler
import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager
import com.belrelia.sdk.auth.ui.base.PasswordRequirement
import com.belrelia.sdk.biometrics.managers.BiometricManager
import com.belrelia.sdk.managers.GDPRManager
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseStateViewModel
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidationFlow
import com.belrelia.sdk.ui.utils.input.InputValidator
import com.belrelia.sdk.ui.utils.input.InputValidators
import com.belrelia.sdk.utils.Patterns

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class SignUpViewModel(
    private val emailDomainProvider: EmailDomainProvider,
    private val messageQueue: MessageQueue,
    private val regionsManager: RegionsManager,
    private val gdprManager: GDPRManager,
    private val biometricLoginManager: BiometricLoginManager,
    private val authRoutingHandler: AuthRoutingHandler
) : BaseStateViewModel<SignUpContract.State, SignUpContract.Event, SignUpContract.Effect>() {

    // state
    private val _inputState = MutableStateFlow(
        SignUpContract.InputState(
            biometricLoginEnabled = biometricLoginManager.biometricLoginSupport == BiometricManager.BiometricSupportStatus.Supported,
        )
    )

    // UTILS
    private val _passedPasswordRequirements = _inputState
        .map { it.password }
        .map { password -> validatePassword(password) }

    /**
     * Each register block maps one slice of _inputState; validateBy attaches a ValidationError
     * code to a check, while require-only blocks carry no code, so password and consent problems
     * can affect readiness but never produce a named error.
     */
    private val _validation = InputValidationFlow<SignUpContract.ValidationError> {
        // First name validation
        register(_inputState.map { it.firstName }) {
            require { InputRequirements.notEmpty() }
            validateBy(SignUpContract.ValidationError.IncorrectFirstNameLength) {
                // Names are bounded by the companion constants; names are not trimmed on input,
                // unlike the two email fields.
                InputValidators.length(MIN_LENGTH_CHAR_INPUT, MAX_LENGTH_CHAR_INPUT)
            }
        }
        // Last name validation
        register(_inputState.map { it.lastName }) {
            require { InputRequirements.notEmpty() }
            validateBy(SignUpContract.ValidationError.IncorrectLastNameLength) {
                InputValidators.length(MIN_LENGTH_CHAR_INPUT, MAX_LENGTH_CHAR_INPUT)
            }
        }
        // Email validation
        register(_inputState.map { it.email }) {
            require { InputRequirements.notEmpty() }
            // Email checks run in this order against the trimmed email; each one that fails
            // supplies its own error code for the UI.
            validateBy(SignUpContract.ValidationError.InvalidEmailBounds) { InputValidators.correctBoundSymbols() }
            validateBy(SignUpContract.ValidationError.InvalidEmailConsecutiveSpecialCharacters) { InputValidators.noConsecutiveSpecialSymbols() }
            validateBy(SignUpContract.ValidationError.InvalidEmailFormat) { InputValidators.validFormat() }
            validateBy(SignUpContract.ValidationError.InvalidEmailDomain) { InputValidators.notDomainAnagram() }
            validateBy(SignUpContract.ValidationError.InvalidEmailTopLevelDomain) { InputValidators.validTopLevelDomain() }
        }
        // Email confirmation validation
        register(_inputState.map { it.email to it.confirmEmail }) {
            // The confirmation is paired with the email so a change to either field re-runs the
            // match check; a blank confirmation is treated as not yet entered rather than as a
            // mismatch.
            require { InputRequirements.check { !it.second.isBlank() } }
            validateBy(errorCode = SignUpContract.ValidationError.EmailsDoNotMatch) {
                InputRequirements.check { it.first == it.second }
            }
        }
        // Password validation
        register(_inputState.map { it.password }) {
            require { InputRequirements.notEmpty() }
        }
        // The consent field is registered only if the region is US at the moment this builder
        // block runs, so a later region change does not add or remove it.
        if (personalDataProcessingRequired) {
            register(_inputState.map { it.personalDataProcessingAccepted }) {
                require { InputRequirements.check { it } }
            }
        }
        register(_passedPasswordRequirements) {
            // Passes only when every requirement is met, e.g. 3 of 4 met gives size 3, not 4, and
            // the form stays not ready.
            require { InputRequirements.check { it.size == PASSWORD_REQUIREMENTS.size } }
        }
    }

    private val _authState = authRoutingHandler.routingState

    private val _authErrorEffect = authRoutingHandler.authError
        .map { error -> SignUpContract.Effect.ShowError(error) }

    /**
     * Only true values trigger; the password is cleared in onEach before the error effect is
     * built, so the field is empty by the time the error shows.
     */
    private val _invalidCredentialsEffect = authRoutingHandler.invalidCredentialsError
        .filter { it }
        .onEach { _inputState.update { state -> state.copy(password = "") } }
        .map { SignUpContract.Effect.ShowError(AXSSignInError.InvalidCredentials) }

    private val _authRoutingEffect = _authState
        .filterIsInstance<AuthRoutingState.StepRequired>()
        .map { it.step }
        .map { requirementData -> SignUpContract.Effect.GoToAuthStep(requirementData) }

    private val _authSucceededEffect = _authState
        .filterIsInstance<AuthRoutingState.SignedIn>()
        .map { SignUpContract.Effect.GoBack }

    private val _biometricsConfirmationRequiredEffect = _authState
        .filterIsInstance<AuthRoutingState.BiometricConfirmationRequired>()
        .map { SignUpContract.Effect.SaveCredentials(_inputState.value.email, _inputState.value.password) }

    /**
     * Runs its messageQueue send as a side effect of mapping; it is not part of effect and only
     * runs while uiState, which combines it, is being collected.
     */
    private val _notificationsSetup = _authState
        .map { it as? AuthRoutingState.NotificationSetupRequired }
        .map { notificationSetup ->
            if (notificationSetup != null) {
                messageQueue.send(SignUpContract.Message.GoToNotificationsSetup(notificationSetup.target))
            }
        }

    private val _validationState = combine(_validation.isReady, _validation.validationErrors) { isReady, errors ->
        isReady to errors
    }

    /**
     * Collectors receive both setEffect effects (such as ShowBiometricsDialog) and every effect
     * derived from the routing handler through this single stream.
     */
    override val effect = merge(
        _effect,
        _authErrorEffect,
        _invalidCredentialsEffect,
        _authRoutingEffect,
        _authSucceededEffect,
        _biometricsConfirmationRequiredEffect,
    )

    // Initial UI state
    override val initialState = SignUpContract.State()

    // Latest State
    override val uiState = _inputState
        .map { inputState ->
            initialState.copy(
                inputState = inputState,
                personalDataProcessingRequired = personalDataProcessingRequired,
            )
        }
        .combine(_passedPasswordRequirements) { state, passedPasswordRequirements ->
            state.copy(
                passwordRequirements = passedPasswordRequirements,
            )
        }
        .combine(_validationState) { state, validationState ->
            state.copy(
                ready = validationState.first,
                errors = validationState.second
            )
        }
        .combine(authRoutingHandler.isSigningIn) { state, isLoading ->
            state.copy(isLoading = isLoading)
        }
        .combine(_notificationsSetup) { state, _ ->
            state
        }
        .combine(authRoutingHandler.finishAuth) { state, _ ->
            state
        }

    // Handle UI events
    override fun handleEvent(event: SignUpContract.Event) {
        // Every field change goes through update on _inputState, which re-triggers validation, the
        // password-requirement check and uiState.
        when (event) {
            is SignUpContract.Event.ChangeFirstName -> _inputState.update { state ->
                state.copy(firstName = event.firstName)
            }

            is SignUpContract.Event.ChangeLastName -> _inputState.update { state ->
                state.copy(lastName = event.lastName)
            }

            is SignUpContract.Event.ChangeEmail -> _inputState.update { state ->
                state.copy(email = event.email.trim())
            }

            is SignUpContract.Event.ChangeConfirmEmail -> _inputState.update { state ->
                state.copy(confirmEmail = event.email.trim())
            }

            is SignUpContract.Event.ChangeGdprConsent -> _inputState.update { state ->
                state.copy(gdprAccepted = event.consent)
            }

            is SignUpContract.Event.ChangePassword -> _inputState.update { state ->
                state.copy(password = event.password)
            }

            is SignUpContract.Event.ChangePersonalDataConsent -> _inputState.update { state ->
                state.copy(personalDataProcessingAccepted = event.consent)
            }

            is SignUpContract.Event.SignUp -> viewModelScope.launch {
                // Sign-up runs in viewModelScope, and navigation after it is driven by the
                // routing-state effects.
                signUp()
            }

            is SignUpContract.Event.ConfirmBiometricsSaved -> viewModelScope.launch {
                authRoutingHandler.onBiometricLoginSaved()
            }

            is SignUpContract.Event.CloseWithoutAuthorization -> viewModelScope.launch {
                messageQueue.send(AuthResultContract.Message.Cancelled)
            }

            is SignUpContract.Event.ChangeBiometricsState -> {
                // On devices without full support the toggle is not changed at all; the user gets
                // a dialog instead and the early return skips the state update.
                if (biometricLoginManager.biometricLoginSupport != BiometricManager.BiometricSupportStatus.Supported) {
                    setEffect { SignUpContract.Effect.ShowBiometricsDialog }
                    return
                }

                _inputState.update { state ->
                    state.copy(biometricLoginEnabled = event.enabled)
                }
            }
        }
    }

    /**
     * Evaluated on every read because it is a getter; uiState therefore reflects the current
     * region on each emission.
     */
    private val personalDataProcessingRequired: Boolean
        get() = regionsManager.current == AXSRegionData.US

    /**
     * Sends the current field values to the handler; confirmEmail and personal-data consent are
     * not sent and only gate readiness through _validation.
     */
    private suspend fun signUp(): Result<AXSAuthResponse> {
        val firstName = _inputState.value.firstName
        val lastName = _inputState.value.lastName
        val email = _inputState.value.email
        val password = _inputState.value.password
        val gdprConsent = _inputState.value.gdprAccepted
        val enableBiometricsLogin = _inputState.value.biometricLoginEnabled

        val localeData = regionsManager.getCurrentLocaleData()

        return authRoutingHandler.signUp(
            firstName = firstName,
            lastName = lastName,
            email = email,
            password = password,
            isMarketingConsentAccepted = gdprConsent,
            acceptedLegalData = localeData,
            saveBiometrics = enableBiometricsLogin
        )
    }

    /**
     * Keeps the requirements the password passes, in PASSWORD_REQUIREMENTS order; _validation
     * compares the count against the full list.
     */
    internal fun validatePassword(password: String): List<PasswordRequirement> {
        return PASSWORD_REQUIREMENTS.filter { requirement ->
            requirement.validate(password, "")
        }
    }

    ////// VALIDATIONS /////
    companion object {
        /**
         * Bounds handed to InputValidators.length for first and last names.
         */
        private const val MIN_LENGTH_CHAR_INPUT = 0
        private const val MAX_LENGTH_CHAR_INPUT = 49
        private val PASSWORD_REQUIREMENTS = listOf(
            PasswordRequirement.Uppercase,
            PasswordRequirement.Lowercase,
            PasswordRequirement.Number,
            PasswordRequirement.Length,
        )
    }

    private fun InputValidators.correctBoundSymbols(): InputValidator<String> = this.check { email ->
        val listWithFirstAndLastCharacter = email.split("@").first().run {
            listOfNotNull(firstOrNull(), lastOrNull())
        }
        val symbolsToCheck = "_"
        for (char in listWithFirstAndLastCharacter) {
            if (char.isLetterOrDigit() || char in symbolsToCheck) continue else return@check false
        }
        true
    }

    private fun InputValidators.noConsecutiveSpecialSymbols(): InputValidator<String> = this.check { email ->
        val textToCheck = email.split("@").first()
        val symbolsToCheck = ""

        for (i in 0 until textToCheck.lastIndex - 1) {
            if (textToCheck[i] in symbolsToCheck && textToCheck[i + 1] in symbolsToCheck) return@check false
        }
        true
    }

    private fun InputValidators.validFormat(): InputValidator<String> = this.check { email ->
        email.matches(Patterns.email)
    }

    private fun InputValidators.notDomainAnagram(): InputValidator<String> = this.check { email ->
        val input = email.split("@").lastOrNull()?.split('.')?.firstOrNull()
        val inputSignature = input?.sorted() ?: ""
        val supportedEmailProvidersList = emailDomainProvider.getDomains()
            .map { it.lowercase() }
        for (supported in supportedEmailProvidersList) {
            if (!supported.equals(input, true) && supported.sorted() == inputSignature) {
                return@check false
            }
        }
        true
    }

    private fun InputValidators.validTopLevelDomain(): InputValidator<String> = this.check { email ->
        val topLevelDomain = email.split("@").lastOrNull()?.split('.')?.lastOrNull() ?: ""
        emailDomainProvider.isValidTopLevelDomain(topLevelDomain)
    }

    /**
     * Builds a case-insensitive letter signature, e.g. BcA becomes abc, so anagrams of each other
     * compare equal.
     */
    private fun String.sorted(): String {
        return this.lowercase().toList().sorted().joinToString("")
    }
}
