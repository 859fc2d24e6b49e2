/*
 * Turns the routing manager's error and message streams into one stream of routing states, runs
 * side effects for some of those states, and routes each sign-in call through an async loader that
 * raises a loading flag. The login entry points raise _isSigningIn while their routing manager
 * call runs. A FinishAuth state triggers finalization under _isFinalizing, and isSigningIn
 * combines both flags into one loading signal. The side effects run only while something collects
 * finishAuth. authError and invalidCredentialsError split errors out of the same state stream.
 */
package com.belrelia.sdk.auth.legacy.ui

import com.belrelia.sdk.auth.api.auth.AXSSignInError
import com.belrelia.sdk.auth.legacy.api.auth.AXSAuthResponse
import com.belrelia.sdk.auth.legacy.ui.login.social.apple.AppleData
import com.belrelia.sdk.auth.models.AXSPlusIdUser
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.state.AXSLoginType
import com.belrelia.sdk.auth.ui.login.LogInContract
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.combineLoading
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import org.koin.core.annotation.Factory

@Factory
internal class AuthRoutingHandler(
    private val routingManager: AuthRoutingManager,
    private val messageQueue: MessageQueue,
    private val load: AsyncLoader
) {
    private val _isSigningIn = MutableStateFlow(false)
    private val _isFinalizing = MutableStateFlow(false)
    val isSigningIn = combineLoading(_isSigningIn, _isFinalizing)

    /**
     * Emits null for errors that are not AXSSignInError, for FinishAuth without a response and for
     * any unmatched message, so collectors must tolerate null states.
     */
    val routingState = merge(
        routingManager.error.map { error ->
            (error as? AXSSignInError)?.let { AuthRoutingState.Error(it) }
        },
        routingManager.authMessages.map { message ->
            when (message) {
                AuthResultContract.Message.Cancelled -> {
                    AuthRoutingState.Cancelled
                }
                is AuthResultContract.Message.OpenAuthStep -> {
                    AuthRoutingState.StepRequired(message.requirement)
                }
                is AuthResultContract.Message.SignedIn -> {
                    // A manual opt-in target takes precedence, so in that case no SignedIn state
                    // is produced and onSignedIn does not queue a SignedIn message.
                    message.manualOptInTarget?.let {
                        AuthRoutingState.NotificationSetupRequired(it)
                    } ?: AuthRoutingState.SignedIn(
                        message.profile,
                        message.loginType
                    )
                }
                AuthResultContract.Message.SaveCredentialsWithBiometrics -> {
                    AuthRoutingState.BiometricConfirmationRequired
                }
                is AuthResultContract.Message.FinishAuth -> {
                    message.authResponse?.let { AuthRoutingState.FinishAuth(it) }
                }
                else -> {
                    null
                }
            }
        }
    )

    // Runs the side effects of each routing state and emits Unit for every state.
    val finishAuth = routingState
        .onEach { state ->
            when (state) {
                is AuthRoutingState.FinishAuth -> {
                    // Awaited inside onEach, so the next routing state is not processed until
                    // finalization completes.
                    finishAuth(state.authResponse)
                }

                is AuthRoutingState.SignedIn -> {
                    onSignedIn(state.user, state.loginType)
                }

                else -> Unit
            }
        }
        .map { Unit }

    /**
     * Non-error states, including nulls, map to null here.
     */
    private val _authError = routingState.map { state ->
        (state as? AuthRoutingState.Error)?.e
    }
    /**
     * Errors flagged as IP-blocked or as invalid credentials never pass through this flow.
     */
    val authError = _authError
        .filterNotNull()
        .filter { !it.ipBlocked && !it.invalidCredentials }
    /**
     * Emits false for every non-error state, so a later state clears an earlier true. For example,
     * Error with invalidCredentials true gives true, and a following StepRequired gives false.
     */
    val invalidCredentialsError = _authError
        .map { it?.invalidCredentials ?: false }

    suspend fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        isMarketingConsentAccepted: Boolean,
        acceptedLegalData: AXSLegalData?,
        saveBiometrics: Boolean,
        location: AXSLocation? = null
    ) = login {
        routingManager.signUp(
            firstName,
            lastName,
            email,
            password,
            isMarketingConsentAccepted,
            acceptedLegalData,
            saveBiometrics,
            location
        ).execute()
    }

    suspend fun logIn(email: String, password: String, saveBiometrics: Boolean) = login {
        routingManager.logIn(email, password, saveBiometrics).execute()
    }

    suspend fun logInWithBiometrics(email: String, password: String) = login {
        routingManager.logInWithBiometrics(email, password).execute()
    }

    suspend fun logInWithFacebook(token: String, userId: String) = login {
        routingManager.logInWithFacebook(token, userId).execute()
    }

    suspend fun logInWithApple(data: AppleData) = login {
        routingManager.logInWithApple(data).execute()
    }

    suspend fun logInWithBlizzard(token: String, redirectUrl: String) = login {
        routingManager.logInWithBlizzard(token, redirectUrl).execute()
    }

    /**
     * Shared wrapper for the sign-up and login calls. It ties the call to _isSigningIn, which
     * feeds isSigningIn.
     */
    private suspend fun <T> login(block: suspend () -> T): T = load.load(isLoading = _isSigningIn) { block() }

    /**
     * Called from finishAuth's onEach, which passes only the response, so analytics stays at its
     * default of true on that path.
     */
    private suspend fun finishAuth(authResponse: AXSAuthResponse?, authAnalyticsEnabled: Boolean = true) = load.load(isLoading = _isFinalizing) {
        routingManager.finishAuth(authResponse, authAnalyticsEnabled).execute()
    }

    private suspend fun onSignedIn(profile: AXSUserProfile, loginType: AXSLoginType) {
        messageQueue.send(LogInContract.Message.SignedIn(profile, loginType))
    }

    /**
     * Uses the loader's invoke form instead of login, so _isSigningIn is not passed for this call.
     */
    suspend fun logInWithPlusId(
        data: AXSPlusIdUser
    ) = load {
        routingManager.logInWithPlusId(data).execute()
    }

    /**
     * Also goes through the loader directly, with neither loading flag passed.
     */
    suspend fun onBiometricLoginSaved() = load {
        routingManager.onBiometricLoginSaved()
    }
}
