/*
 * Drives the legacy login screen for email and password, social sign-in and biometric sign-in.
 * User events arrive in handleEvent, which either edits the input state or passes credentials to
 * the AuthRoutingHandler. The handler's routing states, errors and loading flags are mapped back
 * into one-off effects and into the combined uiState. The mutable input state is shared by
 * validation, uiState, the SaveCredentials effect and every login call. Messages from the queue
 * route sign-ins finished on other pages into the same handler.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.legacy.state.AXSAuthRequirementData
import com.belrelia.sdk.auth.legacy.ui.AuthResultContract
import com.belrelia.sdk.auth.legacy.ui.AuthRoutingHandler
import com.belrelia.sdk.auth.legacy.ui.AuthRoutingState
import com.belrelia.sdk.auth.legacy.ui.login.password.ForgotPasswordContract
import com.belrelia.sdk.auth.legacy.ui.login.social.blizzard.BlizzardSignInViewModel
import com.belrelia.sdk.auth.legacy.ui.login.social.plusid.PlusIdSignInViewModel
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager
import com.belrelia.sdk.biometrics.managers.BiometricManager
import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseStateViewModel
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidationFlow
import com.belrelia.sdk.ui.utils.input.InputValidators
import com.belrelia.sdk.utils.Patterns
import com.belrelia.sdk.utils.VersionProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.Provided

/**
 * Screen logic for the legacy login page; it keeps only the input fields itself and leaves
 * routing, errors and loading to the AuthRoutingHandler.
 */
@KoinViewModel
internal class LogInViewModel(
    @Provided
    val sdkConfig: AXSSdk.Config,
    @Provided
    val versionProvider: VersionProvider,
    private val messageQueue: MessageQueue,
    val appInfoManager: AppInfoManager,
    val biometricLoginManager: BiometricLoginManager,
    private val authRoutingHandler: AuthRoutingHandler
) : BaseStateViewModel<LogInContract.State, LogInContract.Event, LogInContract.Effect>() {

    /**
     * The biometric save toggle starts on only when the device reports Supported; on any other
     * status it starts off.
     */
    private val _inputState = MutableStateFlow(
        LogInContract.InputState(
            saveBiometricsLogin = biometricLoginManager.biometricLoginSupport == BiometricManager.BiometricSupportStatus.Supported
        )
    )

    // Auth handling state flows

    private val _authState = authRoutingHandler.routingState

    // if error occurs - clear password
    private val _authErrorEffect = authRoutingHandler.authError
        .onEach {
            // Because this is a cold flow, the password is cleared only while something collects
            // effect, and once per collector for each error.
            _inputState.update { current ->
                current.copy(password = "")
            }
        }.map { error ->
            LogInContract.Effect.ShowError(error)
        }

    /**
     * Each StepRequired state becomes a navigation effect carrying that step's requirement data;
     * other routing states are dropped here.
     */
    private val _authRoutingEffect = _authState.filterIsInstance<AuthRoutingState.StepRequired>()
        .map { authStep ->
            authStep.step
        }
        .map { requirementData: AXSAuthRequirementData ->
            LogInContract.Effect.GoToAuthStep(requirementData)
        }

    /**
     * Signing in closes the screen; the SignedIn payload is ignored.
     */
    private val _authSucceededEffect = _authState.filterIsInstance<AuthRoutingState.SignedIn>()
        .map { LogInContract.Effect.GoBack }

    /**
     * Each BiometricsConfirmationRequired state emits one SaveCredentials carrying the email and
     * password current at that moment.
     */
    private val _biometricsConfirmationRequiredEffect =
        _authState.filterIsInstance<AuthRoutingState.BiometricConfirmationRequired>()
            .map {
                LogInContract.Effect.SaveCredentials(
                    _inputState.value.email,
                    _inputState.value.password,
                )
            }

    // Input validation

    private val _validation = InputValidationFlow<LogInContract.ValidationError>(false) {
        // Email must be non-empty and must also match Patterns.email, otherwise InvalidEmailFormat
        // is reported.
        register(_inputState.map { it.email }) {
            require { InputRequirements.notEmpty() }
            validateBy(LogInContract.ValidationError.InvalidEmailFormat) {
                InputValidators.regex(Patterns.email)
            }
        }

        // Password has no format rule; any non-empty value passes.
        register(_inputState.map { it.password }) {
            require { InputRequirements.notEmpty() }
        }
    }

    // Messages handling

    private val _emailSentEffect =
        messageQueue.listen<ForgotPasswordContract.Message.EmailSent>()
            .map {
                LogInContract.Effect.ShowPasswordResetMessage
            }

    // The Blizzard and Plus ID pages this screen opens queue what they receive; it signs in here.
    init {
        // Runs for the whole life of the view model, so results from the Blizzard and Plus ID
        // pages are handled even while this screen is not in front; other message types fall
        // through the when and are ignored.
        viewModelScope.launch {
            messageQueue.messages.collect { message ->
                when (message) {
                    is BlizzardSignInViewModel.DataReceived -> authRoutingHandler.logInWithBlizzard(message.token, message.redirectUrl)
                    is PlusIdSignInViewModel.DataReceived -> handleEvent(LogInContract.Event.LogInWithPlusId(message.user))
                }
            }
        }
    }

    // Biometrics session handling

    private val _biometricLoginEffect: Flow<LogInContract.Effect> =
        biometricLoginManager.biometricSessionAvailable
            .take(1)
            .filter { it }
            .map {
                LogInContract.Effect.SignInWithSavedSession
            }


    /**
     * _effect comes from the base class; the other six sources are the derived flows above, so the
     * screen sees one stream of effects in arrival order.
     */
    override val effect: Flow<LogInContract.Effect> = merge(
        _effect,
        _emailSentEffect,
        _biometricLoginEffect,
        _authRoutingEffect,
        _biometricsConfirmationRequiredEffect,
        _authErrorEffect,
        _authSucceededEffect
    )

    /**
     * Unlike _biometricLoginEffect, which reacts only to the first value, this follows every
     * change in session availability.
     */
    private val _biometricsState = biometricLoginManager.biometricSessionAvailable
        .map {
            LogInContract.BiometricLoginState(it)
        }

    override val initialState: LogInContract.State = LogInContract.State()

    /**
     * combine waits until every source has emitted once, so uiState stays silent until finishAuth
     * has emitted. After that, each new value from any source rebuilds the state. The finishAuth
     * value itself is discarded; it only forces a re-emission.
     */
    override val uiState: Flow<LogInContract.State> = _inputState
        .map { inputState ->
            LogInContract.State(
                supportedThirdPartyLoginProviders = sdkConfig.socialLoginOption,
                inputState = inputState,
                sdkVersion = versionProvider.sdkVersion,
            )
        }.combine(authRoutingHandler.isSigningIn) { state, isSigningIn ->
            state.copy(
                isLoading = isSigningIn
            )
        }.combine(_validation.isValid) { state, isValid ->
            state.copy(
                isReady = isValid
            )
        }.combine(_validation.validationErrors) { state, errors ->
            state.copy(
                validationErrors = errors
            )
        }.combine(_biometricsState) { state, biometrics ->
            state.copy(
                biometricLoginState = biometrics
            )
        }.combine(authRoutingHandler.invalidCredentialsError) { state, invalidCredentialsError ->
            state.copy(
                invalidCredentials = invalidCredentialsError
            )
        }.combine(authRoutingHandler.finishAuth) { state, _ ->
            state
        }

    /**
     * The base implementation runs first, then the branch for the event type.
     */
    override fun handleEvent(event: LogInContract.Event) {
        super.handleEvent(event)

        when (event) {
            is LogInContract.Event.ChangeEmail -> {
                _inputState.update {
                    it.copy(email = event.email.trim())
                }
            }

            is LogInContract.Event.ChangePassword -> {
                _inputState.update {
                    it.copy(password = event.password)
                }
            }

            // Sends the email, password and biometric flag as they are at call time. Sending does
            // not depend on isReady, so validation here only feeds the UI state.
            LogInContract.Event.LogIn -> {
                viewModelScope.launch {
                    authRoutingHandler.logIn(
                        _inputState.value.email,
                        _inputState.value.password,
                        _inputState.value.saveBiometricsLogin
                    )
                }
            }

            LogInContract.Event.CloseWithoutAuthorization -> {
                viewModelScope.launch {
                    messageQueue.send(AuthResultContract.Message.Cancelled)
                }
            }

            is LogInContract.Event.LogInWithFacebook -> {
                viewModelScope.launch {
                    authRoutingHandler.logInWithFacebook(event.token, event.userId)
                }
            }

            is LogInContract.Event.LogInWithPlusId -> {
                viewModelScope.launch {
                    authRoutingHandler.logInWithPlusId(event.data)
                }
            }

            is LogInContract.Event.LoginWithBiometrics -> {
                // The trimmed credentials are also written to the input state, so a
                // SaveCredentials effect emitted later carries them instead of whatever was typed
                // before.
                _inputState.update {
                    it.copy(email = event.email.trim(), password = event.password)
                }
                viewModelScope.launch {
                    authRoutingHandler.logInWithBiometrics(event.email.trim(), event.password)
                }
            }

            // Tells the handler the credentials were saved after a SaveCredentials effect.
            LogInContract.Event.ConfirmBiometricsSaved -> {
                viewModelScope.launch {
                    authRoutingHandler.onBiometricLoginSaved()
                }
            }

            is LogInContract.Event.ChangeBiometricsState -> {
                // The toggle changes only on supported devices. Otherwise the dialog is shown
                // whether the request was to enable or to disable, and the stored flag stays as it
                // was.
                if (biometricLoginManager.biometricLoginSupport == BiometricManager.BiometricSupportStatus.Supported) {
                        _inputState.update {
                            it.copy(saveBiometricsLogin = event.enabled)
                        }
                } else {
                    setEffect { LogInContract.Effect.ShowBiometricsDialog }
                }
            }

            // Re-emits the same effect that a session found at startup produces, so both paths
            // reach the screen the same way.
            LogInContract.Event.SignInWithSavedSession -> {
                setEffect { LogInContract.Effect.SignInWithSavedSession }
            }
        }
    }
}
