/*
 * Coordinates the SDK's sign-in, sign-out, password and social-connection calls, mostly by
 * wrapping repository and manager calls in AXSPendingResult. Web login runs in a fixed order.
 * startSession caches a PKCE code verifier and builds the login URLs. Then
 * login(authorizationCode) exchanges the code and stores the JWT. It then passes the token claims
 * to the token-based login, which loads, enriches and stores the profile. Whether the user counts
 * as authorized depends only on the profile held by profileManager. Calls that need a profile go
 * through withProfile, which fails with the shared unauthorized error when no profile is stored.
 */
package com.belrelia.sdk.auth.state

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.auth.analytics.AuthAnalytics
import com.belrelia.sdk.auth.api.AuthRepository
import com.belrelia.sdk.auth.api.ProfileRepository
import com.belrelia.sdk.auth.api.auth.AXSOauth
import com.belrelia.sdk.auth.api.auth.AXSProfileUpdateInfo
import com.belrelia.sdk.auth.cache.CacheManager
import com.belrelia.sdk.auth.managers.AuthSecurityManager
import com.belrelia.sdk.auth.managers.CommunicationOptInState
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSLoginFlow
import com.belrelia.sdk.auth.models.AXSTokenClaims
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.providers.WebLoginUrlProvider
import com.belrelia.sdk.auth.sync.LinkIdentityScheduler
import com.belrelia.sdk.identity.managers.IdentityManager
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.managers.GDPRManager
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.shared.models.AXSSignOutMethod
import com.belrelia.sdk.time.TimeProvider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import org.koin.core.annotation.Single

/**
 * Declared as a Koin single, so every consumer resolved through Koin shares this one instance and
 * its injected collaborators.
 */
@Single
class AuthManager internal constructor(
    private val profileManager: ProfileManager,
    private val timeProvider: TimeProvider,
    private val authAnalytics: AuthAnalytics,
    internal val repository: AuthRepository,
    private val profileRepository: ProfileRepository,
    private val webLoginUrlProvider: WebLoginUrlProvider,
    private val identityManager: IdentityManager,
    private val webLoginManager: WebLoginManagerImpl,
    private val linkIdentityScheduler: LinkIdentityScheduler,
    private val gdprManager: GDPRManager,
    private val cacheManager: CacheManager,
    private val securityManager: AuthSecurityManager
) : BaseManager() {

    /**
     * Emits true each time profileFlow emits a non-null profile and false when it emits null, so
     * sign-out shows up as false once the stored profile is cleared.
     */
    private val isAuthorizedFlow: Flow<Boolean> = profileManager.profileFlow.map { it != null }

    /**
     * Returns true of false depending on if we have a user profile
     */
    fun isAuthorized() = profileManager.profile != null

    /**
     * Returns Flow state of profile state
     */
    fun isAuthorizedFlow() = isAuthorizedFlow

    /**
     * Calls the code to log out the user.
     */
    suspend fun signOut(
        method: AXSSignOutMethod,
        message: String? = null
    ) {
        webLoginManager.signOut(method, message).execute()
    }

    /**
     * Changes password for a user profile
     */
    fun changePassword(password: String) = AXSPendingResult {
        // With no stored profile this fails with Unauthorized before the repository is called;
        // otherwise the stored profile's id and token authorize the change.
        withProfile {
            repository.changePassword(it.id, password, it.token).execute().toResult()
        }
    }

    /** Gives an account that signed in through a partner a password of its own. */
    fun createPassword(password: String) = changePassword(password)

    /**
     * Connects Facebook to the SDK
     */
    fun connectFacebook(fbUserId: String) = AXSPendingResult {
        // On success, the repository's profile goes through applySocialConnections, and that
        // call's return value becomes the pending result's value.
        profileRepository.connectFacebook(fbUserId).map { profile ->
            profileManager
                .applySocialConnections(profile)
        }
    }

    /**
     * Disconnects Facebook from the SDK
     */
    fun disconnectFacebook() = AXSPendingResult {
        profileRepository.disconnectFacebook().map { profile ->
            profileManager
                .applySocialConnections(profile)
        }
    }

    /**
     * Runs three steps in order: set a new password on the currently stored profile, sign in with
     * the given email and that password, then reload the profile with the new token. The first
     * failure is returned and the later steps are skipped.
     */
    fun confirmedPartnerSignIn(
        email: String,
        password: String
    ): AXSPendingResult<Unit> = AXSPendingResult {
        // Without a stored profile this step fails with Unauthorized, so no sign-in request is
        // made.
        createNewPassword(password).execute().getOrElse { return@AXSPendingResult Result.failure(it) }
        // The sign-in response's OAuth block is turned into an AXSAccessToken by parseOAuth, which
        // copies only the access and refresh tokens.
        val token = repository.signIn(email, password).execute().toResult()
            .map { signInResponse -> signInResponse.oauth.parseOAuth() }
            .getOrElse { return@AXSPendingResult Result.failure(it) }
        // The empty map drops the reloaded profile, so callers only learn whether the reload
        // succeeded.
        profileManager.reloadUserProfile(token).execute().map { }
    }

    fun createNewPassword(userId: String, password: String, token: AXSAccessToken?) = AXSPendingResult {
        repository.setNewPassword(
            userId = userId,
            newPassword = password,
            accessToken = token
        ).execute().toResult()
    }

    fun createNewPassword(password: String) = AXSPendingResult {
        withProfile { profile ->
            createNewPassword(
                userId = profile.id,
                password = password,
                token = profile.token
            ).execute()
        }
    }

    /**
     * Stores the user id in the current identity and links the identity to that user
     */
    fun linkIdentity(userId: String): AXSCall<Unit, AXSAuthorizationApiError> {
        // The current identity is copied with the new userId and stored first. It is then read
        // back, so the link request carries whatever identityManager returns after the store.
        val identity = identityManager.getCurrentIdentity()
            .copy(userId = userId)
        identityManager.storeIdentity(identity)

        return repository.linkIdentity(identityManager.getCurrentIdentity(), userId)
    }

    internal fun startSession(): LoginUrlData {
        // Only the challenge derived from this verifier goes into the login URL. The verifier
        // itself is kept in cacheManager so it outlives this call.
        val codeVerifier = securityManager.createPkceCodeVerifier()
        cacheManager.codeVerifier = codeVerifier
        return LoginUrlData(
            loginUrl = webLoginUrlProvider.getLoginUrl(securityManager.createPkceCodeChallenge(codeVerifier)),
            redirectUrl = webLoginUrlProvider.getLoginRedirectUrl()
        )
    }

    /**
     * Exchanges the authorization code for an identity token. The JWT is saved on the repository
     * before the claims-based login runs, and any exchange failure is returned right away.
     */
    internal fun login(authorizationCode: String): AXSPendingResult<SignInResult> = AXSPendingResult {
        val identityToken = webLoginManager.signIn(authorizationCode)
            .execute().getOrElse { return@AXSPendingResult Result.failure(it) }
        repository.jwt.setData(identityToken.jwt)
        login(identityToken.claims).execute()
    }

    /**
     * Claims without a legacyToken fail with Unauthorized and load no profile.
     */
    internal fun login(claims: AXSTokenClaims): AXSPendingResult<SignInResult> = AXSPendingResult {
        (claims.legacyToken?.let { login(it, claims.loginType) } ?: return@AXSPendingResult Result.failure(Unauthorized))
            .execute().mapCatching { profile ->
                val isSignUp = claims.loginType == AXSLoginType.Register
                // getOrThrow inside mapCatching turns a failed opt-in lookup into a failed sign-in
                // result.
                val notificationStep = optInForNotifications(profile = profile, fromSignUp = isSignUp).execute().getOrThrow()
                val socialLoginStep = SignInResult.AdditionalStep.SocialLoginInfo.takeIf { claims.loginType is AXSLoginType.Social }
                // For example, a Register login with Manual opt-in gives [NotificationsSetup]. A
                // Social login with NotRequired opt-in gives [SocialLoginInfo].
                val additionalSteps = listOfNotNull(notificationStep, socialLoginStep)

                SignInResult(
                    profile = profile,
                    loginType = claims.loginType,
                    clientId = claims.clientId,
                    additionalSteps = additionalSteps
                ).also { result ->
                    trackSignInAnalytics(result)
                }
            }
    }

    /**
     * Treats a bare token as a Credentials login.
     */
    fun login(token: AXSAccessToken) = login(token, AXSLoginType.Credentials)

    fun login(token: AXSAccessToken, loginType: AXSLoginType): AXSPendingResult<AXSUserProfile> = AXSPendingResult {
        profileManager.loadUserProfile(token)
            .execute()
            .map { profile ->
                val customersInfo = profileManager.getCustomersInfo(token)
                    .execute()
                    .getOrElse { listOf() }

                profile.copy(relatedCustomersInfo = customersInfo)
            }.onSuccess { profile ->
                cacheManager.tokenUpdateTime = timeProvider.currentTimeInMillis
                profileManager.storeUserProfile(profile, loginType)
                webLoginManager.signIn(profile).execute()
                linkIdentityToUser()
            }
    }

    fun optInForNotifications(profile: AXSUserProfile, fromSignUp: Boolean = false) = AXSPendingResult {
        // Auto runs the automatic opt-in and then yields no step whatever its outcome. Manual asks
        // the caller for a NotificationsSetup step, and NotRequired yields none.
        val additionalStep = when (profileManager.getCommunicationsOptInState(profile, fromSignUp)) {
            CommunicationOptInState.Auto -> profileManager.autoOptInForNotifications(profile).execute().let { null }
            CommunicationOptInState.Manual -> SignInResult.AdditionalStep.NotificationsSetup
            CommunicationOptInState.NotRequired -> null
        }
        // The result always succeeds; only the step inside it can be null.
        Result.success<SignInResult.AdditionalStep?>(additionalStep)
    }

    fun linkIdentityToUser() {
        linkIdentityScheduler.schedule()
    }

    /**
     * Saves marketing preference for a user
     */
    fun saveMarketingConsent(
        legals: AXSLegalData,
        isAccepted: Boolean,
        token: AXSAccessToken?
    ) = profileManager.saveUserProfile(
        AXSProfileUpdateInfo(
            acceptedPrivacyPolicyUrl = legals.privacyUrl,
            acceptedTermsUrl = legals.termsUrl,
            isMarketingConsent = isAccepted
        ),
        token = token
    )

    /**
     * Returns current state of marketing consented
     */
    fun getMarketingConsentState(consent: Boolean?): MarketingConsentState {
        val gdprApplicable = gdprManager.isGdprApplicable()
        // A null consent means no choice is recorded. With GDPR applicable it needs manual
        // consent, and otherwise auto consent. Any non-null consent, true or false, gives
        // NotRequired.
        return when {
            consent == null && gdprApplicable -> MarketingConsentState.RequiredManualConsent
            consent == null -> MarketingConsentState.RequiredAutoConsent
            else -> MarketingConsentState.NotRequired
        }
    }

    private fun AXSOauth.parseOAuth() = AXSAccessToken(
        accessToken = accessToken,
        refreshToken = refreshToken
    )

    internal fun trackSignInAnalytics(result: SignInResult) {
        // The login flow is fixed to WebView and both the social and biometric flags are false,
        // whatever the result's login type.
        val data = AuthAnalytics.SignInData(
            userId = result.profile.id,
            email = result.profile.email,
            firstName = result.profile.firstName,
            lastName = result.profile.lastName,
            sessionId = "",
            clientId = result.clientId,
            loginFlow = AXSLoginFlow.WebView,
            isSocialLogin = false,
            isBiometricLogin = false
        )
        // Register results are reported as account creation and every other login type as a
        // sign-in.
        when (result.loginType) {
            AXSLoginType.Register -> authAnalytics.accountCreated(data)
            else -> authAnalytics.signedIn(data)
        }
    }

    /**
     * Runs block only when a profile is stored. The block's own failure is passed through
     * unchanged.
     */
    private suspend fun <T> withProfile(block: suspend (AXSUserProfile) -> Result<T>): Result<T> =
        profileManager.profile?.let { block(it) } ?: Result.failure(Unauthorized)

    companion object {
        // Single error instance reused for every "no profile" or "no legacy token" failure in this
        // class.
        private val Unauthorized = AXSAuthorizationApiError.unauthorized
    }
}
