/*
 * Base view model for auth screens that reacts to a routing manager's results and errors and to
 * messages that other screens post to a shared queue. initRouting subscribes to all three streams.
 * Routing results are sent through handleRoutingMessage to finish auth, open a step or complete
 * sign-in. Queue messages from finished steps clear the matching requirement from the manager's
 * state. Navigation, notification, biometric and error handling are open hooks that do nothing by
 * default, so subclasses decide what each outcome does on screen. logIn wraps a pending call,
 * tracks progress in isLoggingIn and filters which failures reach onRoutingError.
 */
package com.belrelia.sdk.auth.legacy.ui

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.api.auth.AXSSignInError
import com.belrelia.sdk.auth.legacy.api.auth.AXSAuthRequirement
import com.belrelia.sdk.auth.legacy.api.auth.AXSAuthResponse
import com.belrelia.sdk.auth.legacy.state.AXSAuthRequirementData
import com.belrelia.sdk.auth.legacy.ui.gdpr.GDPRAgreementContract
import com.belrelia.sdk.auth.legacy.ui.mfa.email.entry.UnverifiedEmailEntryContract
import com.belrelia.sdk.auth.legacy.ui.mfa.otp.entry.OtpContract
import com.belrelia.sdk.auth.legacy.ui.mfa.password.NewPasswordContract
import com.belrelia.sdk.auth.legacy.ui.plusid.PlusIdDetailsContract
import com.belrelia.sdk.auth.legacy.ui.verify.VerifyAccountContract
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.state.AXSLoginType
import com.belrelia.sdk.auth.ui.login.LogInContract
import com.belrelia.sdk.auth.ui.notifications.AxsOptInTarget
import com.belrelia.sdk.auth.ui.partner.PartnerLogInContract
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull

internal abstract class AuthRoutingViewModel<State : UIState, in Event : UIEvent, Effect : UIEffect>(
    protected val routingManager: AuthRoutingManager,
    protected val messageQueue: MessageQueue,
    protected val asyncLoader: AsyncLoader,
) : BaseFlowViewModel<State, Event, Effect>() {

    /**
     * Passed to routingManager.finishAuth as analyticsEnabled; subclasses can override it to turn
     * analytics off for their flow.
     */
    open val authAnalyticsEnabled: Boolean = true

    /**
     * Given to asyncLoader as the loading state while a logIn call runs, so the UI can show
     * progress.
     */
    internal val isLoggingIn = MutableStateFlow(false)

    protected val authInProgress: StateFlow<Boolean> = routingManager.loginInProgress

    /**
     * Subclasses must call this to start handling messages; nothing in this class reacts to
     * routing or queue messages until it runs.
     */
    protected fun initRouting() {
        listen(routingManager.messages, ::handleRoutingMessage)
        // Null values in the error flow are dropped, so onRoutingError only ever receives a real
        // throwable.
        listen(routingManager.error.filterNotNull(), ::onRoutingError)

        // Each step screen's completion message removes one requirement from the routing state,
        // for example Saved from the GDPR screen removes MarketingConsent. Messages not listed
        // here are ignored.
        listen(messageQueue.messages) { message ->
            when (message) {
                is OtpContract.Message.OtpPassed -> message.token.let { token ->
                    routingManager.state.savePhoneNumberAsVerified(token = token)
                }

                PlusIdDetailsContract.Message.Saved -> {
                    routingManager.state.removeRequirement(
                        requirement = AXSAuthRequirement.PlusIdUserDetails,
                    )
                }

                PartnerLogInContract.Message.Confirmed -> {
                    routingManager.state.removeRequirement(
                        requirement = AXSAuthRequirement.CorrectEmail
                    )
                }

                VerifyAccountContract.Message.Verified -> {
                    routingManager.state.removeRequirement(
                        requirement = AXSAuthRequirement.Migration
                    )
                }

                GDPRAgreementContract.Message.Saved -> {
                    routingManager.state.removeRequirement(
                        requirement = AXSAuthRequirement.MarketingConsent
                    )
                }

                NewPasswordContract.Message.Updated -> {
                    routingManager.state.removeRequirement(
                        requirement = AXSAuthRequirement.UpdatePassword
                    )
                }

                UnverifiedEmailEntryContract.Message.Verified -> {
                    routingManager.state.removeRequirement(
                        requirement = AXSAuthRequirement.VerifyEmail
                    )
                }

                // Cancelling either the auth result or the OTP step cancels the whole routing in
                // the manager, not just the current screen.
                AuthResultContract.Message.Cancelled,
                OtpContract.Message.OtpCancelled,
                -> routingManager.cancel()

                else -> Unit
            }
        }
    }

    /**
     * A Cancelled message that arrives here only calls onCancelled, which by default goes back.
     * The same message from the queue cancels routing in the manager instead.
     */
    private suspend fun handleRoutingMessage(message: AuthResultContract.Message) {
        when (message) {
            AuthResultContract.Message.Cancelled -> onCancelled()
            is AuthResultContract.Message.FinishAuth -> {
                finishAuth(authResponse = message.authResponse)
            }

            AuthResultContract.Message.SaveCredentialsWithBiometrics -> {
                saveCredentialsWithBiometrics()
            }

            is AuthResultContract.Message.OpenAuthStep -> goToAuthStep(
                step = message.requirement
            )

            is AuthResultContract.Message.SignedIn -> onSignedIn(
                profile = message.profile,
                loginType = message.loginType,
                manualOptInTarget = message.manualOptInTarget,
            )
        }
    }

    /**
     * Launched in viewModelScope through asyncLoader, so the caller does not wait for it, and
     * failures here are not passed to onRoutingError.
     */
    private fun finishAuth(authResponse: AXSAuthResponse) {
        asyncLoader.load(
            scope = viewModelScope,
        ) {
            routingManager.finishAuth(
                authResponse = authResponse,
                analyticsEnabled = authAnalyticsEnabled,
            ).execute()
        }
    }

    protected open suspend fun onSignedIn(
        profile: AXSUserProfile?,
        loginType: AXSLoginType?,
        manualOptInTarget: AxsOptInTarget?,
    ) {
        // The steps run in a fixed order: go back, then open notification setup if a target was
        // given, then broadcast SignedIn. Queue listeners therefore see the sign-in only after
        // navigation has happened.
        goBack()

        if (manualOptInTarget != null) {
            goToNotificationSetup(manualOptInTarget)
        }

        messageQueue.send(
            message = LogInContract.Message.SignedIn(
                loginType = loginType,
                profile = profile,
            ),
        )
    }

    /**
     * The step may be null, and implementations must handle that case.
     */
    protected abstract fun goToAuthStep(step: AXSAuthRequirementData?)

    protected open fun onCancelled() {
        goBack()
    }

    protected open suspend fun goToNotificationSetup(
        target: AxsOptInTarget?,
    ) {
        // No notification setup by default
    }

    protected open fun goBack() {
        // No back action by default
    }

    /**
     * The result is returned unchanged either way; only error reporting differs by case. If
     * ipBlocked is true, no hook runs. If invalidCredentials is true, only onInvalidCredentials
     * runs. Any other failure, including one that is not an AXSSignInError, goes to
     * onRoutingError.
     */
    protected open suspend fun <T : Any> logIn(call: suspend () -> AXSPendingResult<T>): Result<T> {
        val result = asyncLoader.load(
            isLoadingState = isLoggingIn,
        ) {
            call().execute()
        }

        result.exceptionOrNull()?.let { e ->
            val apiError = e as? AXSSignInError

            // Blocked IPs and invalid credentials are not reported as routing errors
            (
                if (apiError?.ipBlocked == true ||
                    apiError?.invalidCredentials == true
                ) {
                    null
                } else {
                    e
                }
                )?.let { exception ->
                onRoutingError(
                    e = exception,
                )
            }

            // This runs after the routing-error check, which has already skipped this case, so
            // invalid credentials reach only this hook.
            if (apiError?.invalidCredentials == true) {
                onInvalidCredentials()
            }
        }

        return result
    }

    protected open fun saveCredentialsWithBiometrics() {
        // Not supported by default
    }

    protected open fun onInvalidCredentials() {
        // There is no need to handle a specific flow.
    }

    protected open fun onRoutingError(e: Throwable) {
        // The error has no specific impact on flow.
    }
}
