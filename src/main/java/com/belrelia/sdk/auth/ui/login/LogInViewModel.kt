/*
 * Runs the login screen: it either shows an idle screen or opens the sign-in page, turns the code
 * from the redirect URL into a sign-in result, and then routes to the next unfinished additional
 * step or reports the sign-in and goes back. The session, _startImmediately and _isAuthInProgress
 * combine into Mode and then State, which init copies into the base state. Effects merge the base
 * effects with those derived from _signInData once a login succeeds.
 */
package com.belrelia.sdk.auth.ui.login

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.state.AuthManager
import com.belrelia.sdk.auth.state.SignInResult
import com.belrelia.sdk.auth.ui.AuthSharedContract
import com.belrelia.sdk.auth.ui.login.LogInContract.Effect
import com.belrelia.sdk.auth.ui.login.LogInContract.Event
import com.belrelia.sdk.auth.ui.login.LogInContract.Message
import com.belrelia.sdk.auth.ui.login.LogInContract.Mode
import com.belrelia.sdk.auth.ui.login.LogInContract.State
import com.belrelia.sdk.auth.ui.notifications.NotificationsSetupContract
import com.belrelia.sdk.auth.ui.partner.PartnerLogInContract
import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.managers.UrlManager
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseStateViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.utils.VersionProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam
import org.koin.core.annotation.Provided

@KoinViewModel
class LogInViewModel(
    @InjectedParam private val startImmediately: Boolean,
    private val authManager: AuthManager,
    private val messageQueue: MessageQueue,
    private val appInfoManager: AppInfoManager,
    @Provided
    private val versionProvider: VersionProvider,
    private val urlManager: UrlManager,
    private val asyncLoader: AsyncLoader,
) : BaseStateViewModel<State, Event, Effect>() {
    private val _signInData = MutableStateFlow<SignInResult?>(null)
    private val _isAuthInProgress = MutableStateFlow(false)
    /**
     * Event.Login sets this to false, which switches the mode to Idle.
     */
    private val _startImmediately = MutableStateFlow(startImmediately)

    // Additional steps already completed, detected from messages left by their screens
    private val _passedSteps = flowOf(
        setOfNotNull(
            SignInResult.AdditionalStep.NotificationsSetup.takeIf {
                // dequeue runs once, while the property is initialized, so each message is taken
                // from the queue at most once, and flowOf emits that fixed set.
                messageQueue.dequeue(NotificationsSetupContract.Message.CommunicationsSaved::class.java) != null
            },
            SignInResult.AdditionalStep.SocialLoginInfo.takeIf {
                messageQueue.dequeue(PartnerLogInContract.Message.Confirmed.javaClass) != null
            }
        )
    )
    private val _nextStepEffect = _signInData.filterNotNull().combine(_passedSteps) { signInResult, passedSteps ->
        val nextStep = signInResult.additionalSteps.minus(passedSteps).firstOrNull()
        if (nextStep == null) {
            // The SignedIn message is sent before GoBack, so whoever opened the screen can read
            // the result.
            messageQueue.send(Message.SignedIn(signInResult.profile, signInResult.loginType))
            return@combine Effect.GoBack
        } else {
            return@combine Effect.ShowStep(nextStep)
        }
    }
    /**
     * startSession() is called once, when the property is initialized, and its URLs are reused.
     * While a login is in progress, Idle is shown even when startImmediately is true.
     */
    private val _mode = combine(flowOf(authManager.startSession()), _startImmediately, _isAuthInProgress) { it, startImmediately, isAuthInProgress ->
        if (startImmediately && !isAuthInProgress) Mode.SigningIn(it.loginUrl, it.redirectUrl) else Mode.Idle(
            appInfoManager.isAxsApp(),
            versionProvider.sdkVersion)
    }
    override val initialState: State = State()
    override val uiState: Flow<State> = _mode.combine(_isAuthInProgress) { mode, isInProgress ->
        State(isInProgress, mode)
    }

    // The screen reads state, which follows uiState while the view model lives.
    init {
        listen(uiState) { setState { it } }
    }
    /**
     * _nextStepEffect is a cold combine, so its body, including messageQueue.send, runs for each
     * collector of effect.
     */
    override val effect: Flow<Effect> = merge(super.effect, _nextStepEffect)

    override fun handleEvent(event: Event) {
        when (event) {
            Event.CloseWithoutAuthorization -> {
                viewModelScope.launch {
                    messageQueue.send(AuthSharedContract.Message.Cancelled)
                }
            }
            is Event.ParseTargetUrl -> viewModelScope.launch {
                // A redirect without a code goes back without showing an error.
                val code = urlManager.getQueryParameter(event.uri, "code")
                if (code != null) loginWithCode(code)
                else setEffect { Effect.GoBack }
            }
            Event.Login -> _startImmediately.update { false }
        }
    }

    private suspend fun loginWithCode(code: String) {
        // On success the result goes to _signInData, which drives _nextStepEffect. On failure
        // _signInData keeps its old value and only ShowError is emitted.
        asyncLoader(_isAuthInProgress) {
            authManager.login(code).execute()
        }.onSuccess {
            _signInData.value = it
        }.onFailure {
            setEffect { Effect.ShowError }
        }
    }
}
