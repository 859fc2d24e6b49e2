/*
 * Turns auth requirement states and login actions into messages for the actor UI, while tracking
 * progress, errors and the user's biometric-save choice. Each login or sign-up call is wrapped by
 * runAuthCall, which raises loginInProgress and publishes failures to error. Requirement states
 * from AuthStateManager are mapped to FinishAuth or OpenAuthStep messages and merged with messages
 * written directly to _messages. When the UI handles FinishAuth, finishAuth completes the session
 * and then either tracks analytics at once or first asks the UI to save credentials with
 * biometrics, deferring analytics until onBiometricLoginSaved is called.
 */
package com.belrelia.sdk.auth.legacy.ui

import com.belrelia.sdk.auth.analytics.AuthAnalytics
import com.belrelia.sdk.auth.legacy.api.auth.AXSAuthResponse
import com.belrelia.sdk.auth.legacy.managers.PlusIDManager
import com.belrelia.sdk.auth.legacy.state.AuthStateManager
import com.belrelia.sdk.auth.legacy.ui.login.social.apple.AppleData
import com.belrelia.sdk.auth.managers.CommunicationOptInState
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager
import com.belrelia.sdk.auth.models.AXSLoginFlow
import com.belrelia.sdk.auth.models.AXSPlusIdUser
import com.belrelia.sdk.auth.state.AXSLoginType
import com.belrelia.sdk.auth.ui.notifications.AxsOptInTarget
import com.belrelia.sdk.biometrics.managers.BiometricManager
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSLocation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge

import org.koin.core.annotation.Factory

/**
 * Drives application states based on requirements feedback and emits the messages to actor UI to process.
 */
@Factory
class AuthRoutingManager(
    val state: AuthStateManager,
    private val profileManager: ProfileManager,
    private val plusIDManager: PlusIDManager,
    private val authAnalytics: AuthAnalytics,
    private val biometricLoginManager: BiometricLoginManager,
) {

    private val _error = MutableSharedFlow<Throwable>()
    /**
     * Starts true only when the device reports biometric support as Supported; logIn, signUp and
     * changeBiometricLoginState later overwrite it with the user's choice.
     */
    private val _biometricLoginEnabled = MutableStateFlow(biometricLoginManager.biometricLoginSupport == BiometricManager.BiometricSupportStatus.Supported)
    /**
     * Holds the analytics action stored by the last successful finishAuth; the default no-op means
     * onBiometricLoginSaved does nothing before that.
     */
    private var onBiometricsConfirmed: suspend () -> Unit = {}
    /**
     * Carries messages set directly, such as SaveCredentialsWithBiometrics; being a StateFlow,
     * writing the same value again does not emit it a second time.
     */
    internal val _messages = MutableStateFlow<AuthResultContract.Message?>(null)
    internal val _loginInProgress = MutableStateFlow(false)

    val error: SharedFlow<Throwable> = _error.asSharedFlow()
    val biometricLoginEnabled: StateFlow<Boolean> = _biometricLoginEnabled.asStateFlow()


    /**
     * Emits true when some auth process is in progress and not finished yet.
     * False if the authentication process is not started, or it's finished.
     */
    val loginInProgress: StateFlow<Boolean> = _loginInProgress.asStateFlow()

    // Maps each distinct requirements state to the message the actor UI should handle
    private val _authMessages: Flow<AuthResultContract.Message?> = flow {
        // Each collector of this cold flow starts its own collection; distinctUntilChanged keeps a
        // repeated identical state from sending the same step twice.
        state.authRequirements.distinctUntilChanged().collect(AuthRequirementsMessageCollector(this))
    }


    /**
     * Emits messages which should be handled by the actor's UI.
     * The actor UI should change to the corresponding step when it receives a message.
     * [AuthResultContract.Message.FinishAuth] is received when user provides all required information.
     */
    val messages = merge(_authMessages, _messages).filterNotNull()

    /**
     * Unlike messages, this keeps nulls and also forwards the passed requirements and passed
     * messages from the state manager, hence the Any? element type.
     */
    val authMessages: Flow<Any?> = merge(_authMessages, _messages, state.passedRequirements, state.passedMessages)


    fun logIn(email: String, password: String) = runAuthCall {
        state.logIn(email, password).execute()
    }

    fun logIn(email: String, password: String, saveBiometrics: Boolean) = runAuthCall {
        // The choice is stored before the request runs and stays set even if the login fails;
        // finishAuth reads it later.
        _biometricLoginEnabled.value = saveBiometrics
        state.logIn(email, password).execute()
    }

    fun logInWithBiometrics(email: String, password: String) = runAuthCall {
        state.logInWithBiometrics(email, password).execute()
    }

    fun logInWithApple(data: AppleData) = runAuthCall {
        val response = state.logInWithApple(data.token, data.redirectUrl)
            .execute()

        response
    }

    fun logInWithBlizzard(token: String, redirectUrl: String) = runAuthCall {
        state.logInWithBlizzard(token, redirectUrl).execute()
    }

    fun logInWithPlusId(user: AXSPlusIdUser) = runAuthCall {
        // The returned result is that of the Plus ID status check; the user and response are saved
        // in state only when the check succeeds.
        plusIDManager.checkPlusIdStatus(user)
            .execute()
            .onSuccess { response -> state.savePlusId(user, response) }
    }

    fun logInWithFacebook(token: String, userId: String) = runAuthCall {
        val response = state.logInWithFacebook(userId, token)
            .execute()

        response
    }


    fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        isMarketingConsentAccepted: Boolean,
        acceptedLegalData: AXSLegalData?,
        saveBiometrics: Boolean,
        location: AXSLocation? = null,
    ) = runAuthCall {
        _biometricLoginEnabled.value = saveBiometrics
        state.signUp(
            firstName,
            lastName,
            email,
            password,
            isMarketingConsentAccepted,
            acceptedLegalData,
            location
        ).execute()
    }


    fun changeBiometricLoginState(enabled: Boolean) {
        _biometricLoginEnabled.value = enabled
    }

    suspend fun onBiometricLoginSaved() {
        // Runs the analytics action stored by the last successful finishAuth, or nothing if none
        // has succeeded yet.
        onBiometricsConfirmed()
    }

    fun finishAuth(authResponse: AXSAuthResponse?, analyticsEnabled: Boolean) = runAuthCall {
        val loginState = state.finishAuth()
            .execute()
            .also {
                if (it.isSuccess) {
                    val auth = it.getOrThrow()
                    // Example: with the switch on and login type Credentials, biometricsSaved is
                    // true, so the UI is asked to save credentials; a BioAuth login gives false
                    // and analytics run at once, still reporting bio auth as used.
                    val supportsBiometricLogin = auth.loginType.isSaveBiometricSessionSupported()
                    val biometricsSaved = _biometricLoginEnabled.value && supportsBiometricLogin
                    onBiometricsConfirmed = {
                        trackAnalytics(authResponse, analyticsEnabled, auth.loginType, biometricsSaved)
                    }

                    // Turning biometrics off drops any session that was saved earlier.
                    if (!_biometricLoginEnabled.value) {
                        biometricLoginManager.clearSavedLoginSession()
                    }

                    if (biometricsSaved) {
                        _messages.value = AuthResultContract.Message.SaveCredentialsWithBiometrics
                    } else {
                        onBiometricsConfirmed()
                    }
                }
            }

        // Success leaves loginInProgress true; only this failure path, runAuthCall's failure path
        // or cancel sets it back to false.
        if (loginState.isFailure) {
            _loginInProgress.value = false
        }
        loginState
    }


    /**
     * Resets all states.
     */
    fun cancel() {
        _loginInProgress.value = false
        state.clear()
    }

    private fun AXSLoginType.isSaveBiometricSessionSupported(): Boolean {
        // Only Register and Credentials logins can store a biometric session.
        return this == AXSLoginType.Register || this == AXSLoginType.Credentials
    }


    private fun <T> runAuthCall(
        block: suspend () -> Result<T>,
    ): AXSPendingResult<T> {
        return AXSPendingResult {
            // Raised before the block runs and left raised when the block succeeds.
            _loginInProgress.value = true
            val result = block()
            result.onFailure {
                // Failures are sent to error before the result is returned; since _error has no
                // replay, a failure emitted while nothing collects error is not kept.
                _error.emit(it)
                _loginInProgress.value = false
            }
            result
        }
    }


    internal fun trackAnalytics(
        authResponse: AXSAuthResponse?,
        analyticsEnabled: Boolean,
        loginType: AXSLoginType,
        bioAuthEnrolling: Boolean,
    ) {
        // Nothing is tracked when authResponse is null or analyticsEnabled is false; Register
        // counts as account creation and every other login type as a sign-in.
        authResponse?.takeIf { analyticsEnabled }?.also {
            val bioAuthUsed = loginType == AXSLoginType.BioAuth || bioAuthEnrolling
            if (loginType == AXSLoginType.Register) {
                authAnalytics.accountCreated(it.asAnalyticsData(bioAuthUsed, bioAuthEnrolling))
            } else {
                authAnalytics.signedIn(it.asAnalyticsData(bioAuthUsed, bioAuthEnrolling))
            }
        }
    }

    internal suspend fun optInForCommunications(loginType: AXSLoginType): AxsOptInTarget? {
        // Auto sends the opt-in request here and returns null; Manual returns the target screen,
        // SignUp for Register and SignIn otherwise; any other state returns null.
        val optIn = profileManager.getCommunicationsOptInState(loginType)

        if (optIn == CommunicationOptInState.Auto) {
            profileManager.autoOptInForNotifications()
                .execute()
        }

        return if (optIn == CommunicationOptInState.Manual) {
            if (loginType == AXSLoginType.Register) AxsOptInTarget.SignUp else AxsOptInTarget.SignIn
        } else {
            null
        }
    }

    /**
     * Null email, name and code message fields become empty strings, and the flow is always
     * reported as Native.
     */
    private fun AXSAuthResponse.asAnalyticsData(
        bioAuthUsed: Boolean,
        bioAuthEnrolling: Boolean,
    ) = AuthAnalytics.SignInData(
        userId,
        email ?: "",
        firstName ?: "",
        lastName ?: "",
        codeMessage ?: "",
        clientId,
        emailVerified,
        stalePassword,
        deviceVerified,
        AXSLoginFlow.Native,
        bioAuthEnrolling,
        bioAuthUsed,
    )
}
