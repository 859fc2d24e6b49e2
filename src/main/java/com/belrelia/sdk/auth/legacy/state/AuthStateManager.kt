/*
 * Tracks a multi-step sign-in. A login or sign-up call stores the server response and its list of
 * pending requirements. Screens report completed steps through UI messages, and finishAuth
 * exchanges the resulting access token for a logged-in profile. removeRequirement never shrinks
 * the list; finished steps go into a separate passed set, and authRequirements combines list,
 * passed set and response into either the highest-priority pending requirement,
 * AllRequirementsPassed, or null. Callers log in first, then work through requirements, then call
 * finishAuth; clear() resets everything and also runs when a cancel message arrives.
 */
package com.belrelia.sdk.auth.legacy.state

import com.belrelia.sdk.api.with
import com.belrelia.sdk.auth.api.auth.AXSSignInError
import com.belrelia.sdk.auth.legacy.api.auth.AXSAuthRequirement
import com.belrelia.sdk.auth.legacy.api.auth.AXSAuthResponse
import com.belrelia.sdk.auth.legacy.api.auth.AXSTempToken
import com.belrelia.sdk.auth.legacy.api.auth.AuthStatus
import com.belrelia.sdk.auth.legacy.managers.AXSCheckPlusIdStatusResponse
import com.belrelia.sdk.auth.legacy.managers.AuthManager
import com.belrelia.sdk.auth.legacy.ui.AuthResultContract
import com.belrelia.sdk.auth.legacy.ui.gdpr.GDPRAgreementContract
import com.belrelia.sdk.auth.legacy.ui.mfa.email.entry.UnverifiedEmailEntryContract
import com.belrelia.sdk.auth.legacy.ui.mfa.otp.entry.OtpContract
import com.belrelia.sdk.auth.legacy.ui.mfa.password.NewPasswordContract
import com.belrelia.sdk.auth.legacy.ui.plusid.PlusIdDetailsContract
import com.belrelia.sdk.auth.legacy.ui.verify.VerifyAccountContract
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSPlusIdUser
import com.belrelia.sdk.auth.state.AXSLoginType
import com.belrelia.sdk.auth.state.AXSSocialLoginType
import com.belrelia.sdk.auth.state.MarketingConsentState
import com.belrelia.sdk.auth.ui.partner.PartnerLogInContract
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.UIMessage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import org.koin.core.annotation.Single

@Single
class AuthStateManager(
    private val authManager: AuthManager,
    private val auth: com.belrelia.sdk.auth.state.AuthManager,
    messageQueue: MessageQueue,
    private val profileManager: ProfileManager,
) {
    /**
     * Set only when savePlusId reports that extra details are needed; it must be set by the time
     * PlusIdUserDetails becomes the next requirement, since getNextRequirement reads it then.
     */
    private var plusIdUser: AXSPlusIdUser? = null

    /**
     * Overwritten by every login and sign-up call and read by finishAuth; clear() does not reset
     * it, so it keeps the type of the last attempt.
     */
    private var loginType: AXSLoginType = AXSLoginType.Credentials

    private val _authResponse = MutableStateFlow<AXSAuthResponse?>(null)
    private val _requirements = MutableStateFlow<List<AXSAuthRequirement>?>(null)
    /**
     * Completed requirements, subtracted from _requirements when the next step is computed; as a
     * set, reporting the same requirement twice changes nothing. Only clear() empties it.
     */
    private val _passedRequirements = MutableStateFlow<Set<AXSAuthRequirement>>(setOf())

    /**
     * Cold flow: each collection follows the message queue, keeps only requirement messages, skips
     * a message equal to the one just before it, applies it through handleAuthMessage and then
     * emits Unit.
     */
    val passedRequirements: Flow<Unit> =
        HandledMessagesFlow(
            RequirementMessagesFlow(messageQueue.messages).distinctUntilChanged(),
            this,
        )

    // Handles the first requirement message already waiting in the queue.
    val passedMessages =
        flow<Unit> {
            // RequirementsMessages is an insertion-ordered set, so if several types are queued,
            // the one listed first is dequeued and handled; Unit is emitted even when nothing was
            // found.
            RequirementsMessages
                .firstNotNullOfOrNull { type -> messageQueue.dequeue(type) }
                ?.let { handleAuthMessage(it) }
            emit(Unit)
        }

    /**
     * Recomputed whenever the list, the passed set or the response changes; emits null while no
     * requirement list exists, for example before any login or after clear().
     */
    val authRequirements =
        combine(
            _requirements,
            _passedRequirements,
            _authResponse,
        ) { requirements, passedRequirements, authResponse -> getNextRequirement(requirements, passedRequirements, authResponse) }

    internal fun handleAuthMessage(message: UIMessage) {
        // Used as a statement, so any message type not listed falls through and is ignored.
        when (message) {
            is OtpContract.Message.OtpPassed -> savePhoneNumberAsVerified(message.token)

            PlusIdDetailsContract.Message.Saved -> removeRequirement(AXSAuthRequirement.PlusIdUserDetails)

            PartnerLogInContract.Message.Confirmed -> removeRequirement(AXSAuthRequirement.CorrectEmail)

            VerifyAccountContract.Message.Verified -> removeRequirement(AXSAuthRequirement.Migration)

            GDPRAgreementContract.Message.Saved -> removeRequirement(AXSAuthRequirement.MarketingConsent)

            NewPasswordContract.Message.Updated -> removeRequirement(AXSAuthRequirement.UpdatePassword)

            UnverifiedEmailEntryContract.Message.Verified -> removeRequirement(AXSAuthRequirement.VerifyEmail)

            // Cancelling the result screen or the OTP step abandons the whole flow, dropping the
            // response and all requirement progress.
            AuthResultContract.Message.Cancelled,
            OtpContract.Message.OtpCancelled,
            -> clear()
        }
    }

    /**
     * Depends only on the stored profile, not on the response or requirements held here.
     */
    fun isAuthorized(): Boolean = profileManager.getProfile() != null

    fun logIn(
        email: String,
        password: String,
    ): AXSPendingResult<AXSAuthResponse> = processAuthResponse(AXSLoginType.Credentials) { authManager.signIn(email, password) }

    /**
     * Same sign-in call as logIn; only the recorded login type differs, and finishAuth later
     * passes that type to auth.login.
     */
    fun logInWithBiometrics(
        email: String,
        password: String,
    ): AXSPendingResult<AXSAuthResponse> = processAuthResponse(AXSLoginType.BioAuth) { authManager.signIn(email, password) }

    fun logInWithFacebook(
        fbUserId: String,
        fbToken: String,
    ): AXSPendingResult<AXSAuthResponse> =
        processAuthResponse(
            AXSLoginType.Social(AXSSocialLoginType.Facebook),
        ) {
            authManager.signInWithFacebook(fbUserId, fbToken)
        }

    fun logInWithBlizzard(
        blizzardToken: String,
        redirectUrl: String,
    ): AXSPendingResult<AXSAuthResponse> =
        processAuthResponse(
            AXSLoginType.Social(AXSSocialLoginType.Blizzard),
        ) {
            authManager.signInWithBlizzard(blizzardToken, redirectUrl)
        }

    fun logInWithApple(
        code: String,
        redirectUrl: String,
    ): AXSPendingResult<AXSAuthResponse> =
        processAuthResponse(
            AXSLoginType.Social(AXSSocialLoginType.Apple),
        ) {
            authManager.signInWithApple(code, redirectUrl)
        }

    fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        isMarketingConsentAccepted: Boolean,
        acceptedLegalData: AXSLegalData?,
        location: AXSLocation? = null,
    ): AXSPendingResult<AXSAuthResponse> =
        processAuthResponse(AXSLoginType.Register) {
            authManager.signUp(
                firstName,
                lastName,
                email,
                password,
                isMarketingConsentAccepted,
                acceptedLegalData,
                location,
            )
        }

    /**
     * The OTP step counts as passed even when token is null; a non-null token replaces the
     * temporary token of the stored response, and nothing changes there if no response is stored.
     */
    fun savePhoneNumberAsVerified(token: AXSAccessToken?) {
        token?.let {
            _authResponse.update { it?.copy(token = AXSTempToken.AccessToken(token)) }
        }
        removeRequirement(AXSAuthRequirement.Otp)
    }

    fun savePlusId(
        user: AXSPlusIdUser,
        data: AXSCheckPlusIdStatusResponse,
    ) {
        // AdditionalDataRequired makes PlusIdUserDetails the only requirement in the list; Success
        // installs the returned access token and an empty list, so authRequirements then reports
        // AllRequirementsPassed.
        when (data) {
            is AXSCheckPlusIdStatusResponse.AdditionalDataRequired -> {
                plusIdUser = user
                _requirements.update { listOf(AXSAuthRequirement.PlusIdUserDetails) }
            }
            is AXSCheckPlusIdStatusResponse.Success -> {
                _authResponse.update { it?.copy(token = AXSTempToken.AccessToken(data.token)) }
                _requirements.update { listOf() }
            }
        }
    }

    /**
     * Marks a requirement done without editing the list; it only has an effect while that type is
     * in the current list.
     */
    fun removeRequirement(type: AXSAuthRequirement) {
        _passedRequirements.update { it + type }
    }

    fun sendResetPasswordEmail(email: String) = authManager.sendResetPasswordEmail(email)

    /**
     * Emptying all three flows makes authRequirements emit null, getSession return null and
     * finishAuth fail with Unauthorized.
     */
    fun clear() {
        _authResponse.update { null }
        _requirements.update { null }
        _passedRequirements.update { setOf() }
    }

    private fun processAuthResponse(
        loginType: AXSLoginType,
        call: () -> AXSPendingResult<AXSAuthResponse>,
    ): AXSPendingResult<AXSAuthResponse> {
        // Stored as soon as the pending result is built, before the call runs, so an attempt that
        // later fails still replaces the previous type.
        this.loginType = loginType
        return processAuthResponse(call)
    }

    private fun processAuthResponse(call: () -> AXSPendingResult<AXSAuthResponse>): AXSPendingResult<AXSAuthResponse> =
        AXSPendingResult {
            call().execute().onSuccess {
                // A failed call leaves the previous response and requirements untouched.
                // Requirements are reset first so the new response is never paired with the
                // previous requirements list.
                _requirements.update { null }
                _authResponse.update { _ -> it }
                _requirements.update { _ ->
                    val requirements = (it.status as? AuthStatus.HasPendingRequirements)?.requirements?.toList() ?: emptyList()
                    // Manual consent appends MarketingConsent at the end; its position does not
                    // matter, since getNextRequirement picks by priority.
                    if (auth.getMarketingConsentState(it.marketingConsent) == MarketingConsentState.RequiredManualConsent) {
                        requirements + AXSAuthRequirement.MarketingConsent
                    } else {
                        requirements
                    }
                }
            }
        }

    fun finishAuth(): AXSPendingResult<AuthData> =
        AXSPendingResult {
            // Fails with Unauthorized unless the stored response holds an AccessToken temporary
            // token. A successful login opts the profile into notifications, flagged as new only
            // for Register, and that opt-in outcome does not change the returned result. State is
            // cleared only on success, so a failed login keeps the response in place.
            withToken { token ->
                auth
                    .login(token, loginType)
                    .execute()
                    .also { result ->
                        result.onSuccess { profile ->
                            auth
                                .optInForNotifications(
                                    profile,
                                    loginType == AXSLoginType.Register,
                                ).execute()
                        }
                    }.fold(
                        onSuccess = {
                            clear()
                            Result.success(AuthData(it, loginType))
                        },
                        onFailure = { Result.failure(it) },
                    )
            }
        }

    /**
     * A null list gives null; an empty remainder after subtracting the passed set gives
     * AllRequirementsPassed carrying the stored response.
     */
    private fun getNextRequirement(
        requirements: List<AXSAuthRequirement>?,
        passedRequirements: Set<AXSAuthRequirement>,
        authResponse: AXSAuthResponse?,
    ): AuthRequirementsState? =
        requirements
            ?.minus(passedRequirements)
            ?.let { pendingRequirements ->
                if (pendingRequirements.isNotEmpty()) {
                    // The pending requirement with the highest priority comes first.
                    val requirement =
                        pendingRequirements.fold((pendingRequirements.first() to RequirementsPriority.indexOf(pendingRequirements.first()))) {
                                result,
                                requirement,
                            ->
                            val priority = RequirementsPriority.indexOf(requirement)
                            if (result.second > priority) {
                                requirement to priority
                            } else {
                                result
                            }
                        }.first
                    AuthRequirementsState.PendingRequirement(
                        when (requirement) {
                            AXSAuthRequirement.Otp -> AXSAuthRequirementData.Otp
                            AXSAuthRequirement.Migration -> AXSAuthRequirementData.Migration
                            AXSAuthRequirement.UpdatePassword -> AXSAuthRequirementData.UpdatePassword
                            AXSAuthRequirement.VerifyEmail -> AXSAuthRequirementData.VerifyEmail
                            AXSAuthRequirement.CorrectEmail -> AXSAuthRequirementData.CorrectEmail
                            AXSAuthRequirement.MarketingConsent -> AXSAuthRequirementData.MarketingConsent
                            // Carries the user saved by savePlusId so the details screen can show
                            // it.
                            AXSAuthRequirement.PlusIdUserDetails -> AXSAuthRequirementData.PlusIdUserDetails(plusIdUser!!)
                        },
                    )
                } else {
                    AuthRequirementsState.AllRequirementsPassed(authResponse)
                }
            }

    fun getSession(): AuthSession? =
        _authResponse.value?.let {
            // A missing userId or email becomes an empty string; the token is passed on as stored,
            // whether or not OTP or PlusId has replaced it.
            AuthSession(
                it.userId.orEmpty(),
                it.email.orEmpty(),
                it.token,
                it.phoneNumber,
                it.verifyEmailForDeviceRecognition,
            )
        }

    private suspend fun <T> withAuthResponse(block: suspend (AXSAuthResponse) -> Result<T>): Result<T> =
        _authResponse.value?.let { block(it) } ?: Result.failure(Unauthorized)

    private suspend fun <T> withToken(block: suspend (AXSAccessToken) -> Result<T>): Result<T> =
        withAuthResponse { response ->
            val tempToken = (response.token as? AXSTempToken.AccessToken)?.token
            // Any token other than AXSTempToken.AccessToken is treated as unauthorized.
            if (tempToken != null) {
                block(tempToken)
            } else {
                Result.failure(Unauthorized)
            }
        }

    companion object {
        /**
         * List order is priority, first entry shown first. Every requirement mapped in
         * getNextRequirement appears here, so indexOf never returns -1 for them.
         */
        private val RequirementsPriority =
            listOf(
                AXSAuthRequirement.VerifyEmail,
                AXSAuthRequirement.Otp,
                AXSAuthRequirement.Migration,
                AXSAuthRequirement.UpdatePassword,
                AXSAuthRequirement.MarketingConsent,
                AXSAuthRequirement.CorrectEmail,
                AXSAuthRequirement.PlusIdUserDetails,
            )

        /**
         * Exact classes of the messages handleAuthMessage reacts to; the filter compares runtime
         * classes, and the listed order decides which queued message passedMessages takes first.
         */
        internal val RequirementsMessages =
            setOf(
                OtpContract.Message.OtpPassed::class.java,
                PlusIdDetailsContract.Message.Saved::class.java,
                PartnerLogInContract.Message.Confirmed::class.java,
                VerifyAccountContract.Message.Verified::class.java,
                GDPRAgreementContract.Message.Saved::class.java,
                NewPasswordContract.Message.Updated::class.java,
                UnverifiedEmailEntryContract.Message.Verified::class.java,
                AuthResultContract.Message.Cancelled::class.java,
                OtpContract.Message.OtpCancelled::class.java,
            )

        /**
         * One shared error instance, returned whenever finishAuth finds no stored response or no
         * access token.
         */
        internal val Unauthorized = AXSSignInError().with { isUnauthorized = true } as AXSSignInError
    }
}
