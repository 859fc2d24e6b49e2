/*
 * Runs the auth entry screen by turning routing-handler flows and SDK configuration into UI state
 * and one-off effects. Screen state reflects the handler's signing-in flag plus configured social
 * options, and emits only once finishAuth has also produced a value. Effects merge several
 * streams: an initial navigation from the requested target, error banners, step routing, a single
 * saved-session offer and back navigation on sign-in. Login events launch handler calls in
 * viewModelScope. An Apple sign-in message is read from the queue once, at construction, and
 * logged in when uiState is collected.
 */
package com.belrelia.sdk.auth.legacy.ui

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.legacy.ui.AuthEntryContract.Effect.GoBack
import com.belrelia.sdk.auth.legacy.ui.AuthEntryContract.Effect.GoToAuthStep
import com.belrelia.sdk.auth.legacy.ui.AuthEntryContract.Effect.GoToLogin
import com.belrelia.sdk.auth.legacy.ui.AuthEntryContract.Effect.GoToSignUp
import com.belrelia.sdk.auth.legacy.ui.AuthEntryContract.Effect.ShowErrorBanner
import com.belrelia.sdk.auth.legacy.ui.AuthEntryContract.Effect.SignInWithSavedSession
import com.belrelia.sdk.auth.legacy.ui.AuthEntryContract.Event
import com.belrelia.sdk.auth.legacy.ui.AuthEntryContract.State
import com.belrelia.sdk.auth.legacy.ui.login.social.apple.AppleSignInContract
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager
import com.belrelia.sdk.shared.models.AXSSocialLoginOption
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseStateViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam
import org.koin.core.annotation.Provided

@KoinViewModel
internal class AuthEntryViewModel(
    @InjectedParam val target: Target?,
    @InjectedParam val isForTransferClaim: Boolean,
    @Provided val sdkConfig: AXSSdk.Config,
    private val authRoutingHandler: AuthRoutingHandler,
    biometricLoginManager: BiometricLoginManager,
    messageQueue: MessageQueue
) : BaseStateViewModel<AuthEntryContract.State, AuthEntryContract.Event, AuthEntryContract.Effect>() {

    private val _authState = authRoutingHandler.routingState
    /**
     * The queue is read eagerly because flowOf takes a value, so a null result flows through and
     * onEach skips the Apple login.
     */
    private val _signInWithApple = flowOf(messageQueue.dequeue(AppleSignInContract.Message.DataReceived::class.java) as AppleSignInContract.Message.DataReceived?)
        .onEach {
            it?.let { authRoutingHandler.logInWithApple(it.data) }
        }

    /**
     * Every error emission becomes the same banner, and its payload is discarded.
     */
    private val _authErrorEffect = authRoutingHandler.authError
        .map { ShowErrorBanner }

    /**
     * Each StepRequired emission navigates to that step, so repeated states navigate again.
     */
    private val _authRoutingEffect = _authState
        .filterIsInstance<AuthRoutingState.StepRequired>()
        .map { GoToAuthStep(it.step) }

    private val _authSucceededEffect = _authState
        .filterIsInstance<AuthRoutingState.SignedIn>()
        .map { GoBack }

    /**
     * Because of take(1), only the first availability value counts; if it is false, or a target
     * was requested, no saved-session effect is ever emitted, even if availability later turns
     * true.
     */
    private val _signInWithBiometricsEffect = biometricLoginManager
        .biometricSessionAvailable
        .take(1)
        .filter { it && target == null }
        .map { SignInWithSavedSession }

    /**
     * A null target yields an empty flow, so no initial navigation happens and the screen waits
     * for user input.
     */
    private val _initialRoutingEffect = flowOf(target)
        .filterNotNull()
        .map {
            when (it) {
                Target.SignUp -> GoToSignUp
                Target.Login -> GoToLogin
            }
        }

    /**
     * These cold flows restart on each new collection, so a second collector would replay the
     * initial routing and re-read biometric availability.
     */
    override val effect: Flow<AuthEntryContract.Effect> = merge(
        _effect,
        _initialRoutingEffect,
        _authErrorEffect,
        _authRoutingEffect,
        _signInWithBiometricsEffect,
        _authSucceededEffect
    )

    override val initialState = State()

    // The Apple sign-in and finish-auth flows are combined only to keep them collected; their values are ignored.
    override val uiState = authRoutingHandler.isSigningIn
        .combine(_signInWithApple) { isLoading, _ ->
            State(
                showClose = target == null,
                showFacebookLogin = sdkConfig.socialLoginOption.contains(AXSSocialLoginOption.FACEBOOK),
                showAppleLogin = sdkConfig.socialLoginOption.contains(AXSSocialLoginOption.APPLE),
                showLoginEmailOption = isForTransferClaim,
                showLoader = isLoading
            )
        }
        .combine(authRoutingHandler.finishAuth) { state, _ -> state }

    override fun handleEvent(event: Event) {
        super.handleEvent(event)
        // Plus ID and Apple events with null data launch a coroutine that does nothing.
        when (event) {
            is Event.LogInWithPlusId -> viewModelScope.launch { event.data?.let { authRoutingHandler.logInWithPlusId(it) } }
            is Event.LogInWithFacebook -> viewModelScope.launch {
                authRoutingHandler.logInWithFacebook(event.token, event.userId)
            }

            is Event.LogInWithApple -> viewModelScope.launch { event.data?.let { authRoutingHandler.logInWithApple(it) } }
            is Event.LoginWithBiometrics -> viewModelScope.launch {
                authRoutingHandler.logInWithBiometrics(event.email, event.password)
            }

            // Cancel emits directly without launching a coroutine.
            Event.Cancel -> setEffect { GoBack }
        }
    }
}
