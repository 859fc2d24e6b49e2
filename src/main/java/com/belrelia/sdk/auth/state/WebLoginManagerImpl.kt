/*
 * Keeps the signed-in session current by refreshing tokens through a JWT path when web login is
 * active, or through a legacy refresh-token path otherwise, and by exchanging an authorization
 * code for a JWT. Concurrent refreshes share one in-flight Deferred held in
 * pendingTokenRefreshResult, so callers that arrive while it is active await the same request.
 * When the shared request finishes, each caller either stamps the cache update time and patches
 * the profile token, or posts a SignedOut message, and then clears the slot. Sign-in and sign-out
 * report state changes through the message queue rather than returning session data.
 */
package com.belrelia.sdk.auth.state

import com.belrelia.sdk.api.AXSAuthorizationApiError
import com.belrelia.sdk.auth.AuthMessage
import com.belrelia.sdk.auth.analytics.AuthAnalytics
import com.belrelia.sdk.auth.api.AuthLegacyRepository
import com.belrelia.sdk.auth.api.TokenRepository
import com.belrelia.sdk.auth.api.token.jwt.GetJwtTokenResult
import com.belrelia.sdk.auth.cache.CacheManager
import com.belrelia.sdk.auth.managers.ProfileStore
import com.belrelia.sdk.auth.managers.WebLoginFeatureManagerImpl
import com.belrelia.sdk.auth.models.AXSJwtToken
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.shared.models.AXSSignOutMethod
import com.belrelia.sdk.shared.models.AXSTokenResult
import com.belrelia.sdk.time.TimeProvider
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.WebLoginManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import org.koin.core.annotation.Single

@Single
class WebLoginManagerImpl internal constructor(
    private val profileStore: ProfileStore,
    private val legacyRepository: AuthLegacyRepository,
    private val repository: TokenRepository,
    private val webLoginFeatureManager: WebLoginFeatureManagerImpl,
    private val authAnalytics: AuthAnalytics,
    private val cache: CacheManager,
    private val timeProvider: TimeProvider,
    private val messageQueue: MessageQueue,
) : BaseManager(), WebLoginManager {

    // refresh in flight, shared by concurrent callers while it is still active
    private var pendingTokenRefreshResult: Deferred<Result<AXSTokenResult>>? = null

    /**
     * The JWT branch returns from the lambda, so the legacy branch below runs only when
     * getJwtToken yields null.
     */
    override fun refreshToken(): AXSPendingResult<AXSTokenResult> = AXSPendingResult {
        getJwtToken()?.let { jwt ->
            val scope = CoroutineScope(currentCoroutineContext())
            // The lock makes checking and replacing the slot one step, so two callers cannot both
            // start a refresh. A Deferred that is no longer active is replaced by a new request
            // rather than reused.
            val res = synchronized(this@WebLoginManagerImpl) {
                when (val pendingRequest = pendingTokenRefreshResult) {
                    null -> scope.async { refreshJwtToken(jwt) }
                    else ->
                        if (pendingRequest.isActive) pendingRequest
                        else scope.async { refreshJwtToken(jwt) }
                }.also {
                    pendingTokenRefreshResult = it
                }
            }
            // Every caller awaiting the shared Deferred runs these handlers itself, so a success
            // patches the profile once per caller.
            return@AXSPendingResult res.await().onSuccess {
                cache.tokenUpdateTime = timeProvider.currentTimeInMillis
                profileStore.patchUserProfile { prev -> prev.copy(token = it.token) }
            }.onFailure {
                messageQueue.send(AuthMessage.SignedOut(AXSSignOutMethod.API, it.message))
            }.also {
                // Clearing the slot lets the next call start a new refresh instead of reusing a
                // finished one.
                pendingTokenRefreshResult = null
            }
        }

        // Uses the same in-flight slot as the JWT path, and coroutineScope does not return until
        // the async child has finished.
        return@AXSPendingResult coroutineScope {
            when (val pendingRequest = pendingTokenRefreshResult) {
                null -> async { refreshLegacyToken() }
                else ->
                    if (pendingRequest.isActive) pendingRequest
                    else async { refreshLegacyToken() }
            }.also {
                pendingTokenRefreshResult = it
            }.await().onSuccess {
                cache.tokenUpdateTime = timeProvider.currentTimeInMillis
                profileStore.patchUserProfile { prev -> prev.copy(token = it.token) }
            }.onFailure {
                messageQueue.send(AuthMessage.SignedOut(AXSSignOutMethod.API, it.message))
            }.also {
                pendingTokenRefreshResult = null
            }
        }
    }

    /**
     * Needs the code verifier cached when the session started. Without it the call fails with
     * AuthSessionNotStartedException and makes no request.
     */
    internal fun signIn(authorizationCode: String): AXSPendingResult<GetJwtTokenResult> = AXSPendingResult {
        val codeVerifier = cache.codeVerifier
        if (codeVerifier == null) {
            return@AXSPendingResult Result.failure(AuthSessionNotStartedException())
        }
        return@AXSPendingResult repository
            .getAccessToken(authorizationCode, codeVerifier)
            .execute()
            .toResult()
    }

    /**
     * Only posts the SignedIn message for the given profile and always succeeds.
     */
    fun signIn(profile: AXSUserProfile): AXSPendingResult<Unit> = AXSPendingResult {
        messageQueue.send(LoginStateMessage.SignedIn(profile))
        Result.success(Unit)
    }

    override fun signedInViaWebLogin(): Boolean =
        getJwtToken() != null

    /**
     * Analytics runs before profileStore.signOut, so the profile is read first, and it is skipped
     * when there is no profile.
     */
    override fun signOut(method: AXSSignOutMethod, message: String?): AXSPendingResult<Unit> = AXSPendingResult {
        profileStore.profile?.let {
            authAnalytics.signedOut(method, it, message)
        }
        profileStore.signOut()
        messageQueue.send(LoginStateMessage.SignedOut)

        Result.success(Unit)
    }

    /**
     * Without web login the session is cleared here. With web login, sign-out is left to whoever
     * handles the posted message. The result is success in both cases.
     */
    override fun endSession(method: AXSSignOutMethod): AXSPendingResult<Unit> = AXSPendingResult {
        // if we are not using Web Login, we clear the session right away.
        if (!isWebLoginEnabled()) {
            // executing the signOut result
            signOut(method).execute()
        } else {
            messageQueue.send(WebLoginManager.Message.SignOut(method))
        }

        Result.success(Unit)
    }

    /**
     * Returns the cached JWT only when isWebLoginEnabled holds, which itself needs both the
     * feature flag and a cached JWT.
     */
    private fun getJwtToken(): AXSJwtToken? =
        cache.jwt.data.value?.takeIf { isWebLoginEnabled() }

    /**
     * True only when the feature flag is on and a JWT is cached. For example, the flag on with an
     * empty JWT cache gives false.
     */
    private fun isWebLoginEnabled(): Boolean =
        webLoginFeatureManager
            .takeIf { it.isWebLoginEnabled }
            ?.let { cache.jwt.data.value } != null

    /**
     * Each missing piece maps to the unauthorized error: no profile token, no request from the
     * repository, or a null result from execute.
     */
    private suspend fun refreshLegacyToken(): Result<AXSTokenResult> {
        val token = profileStore.profile?.token ?: run {
            return Result.failure(AXSAuthorizationApiError.unauthorized)
        }

        legacyRepository.refreshLegacyToken(token.refreshToken)?.let {
            return when (val res = it.execute()?.toResult()
            ) {
                null -> Result.failure(AXSAuthorizationApiError.unauthorized)
                else -> res.map { accessToken -> AXSTokenResult(accessToken) }
            }
        } ?: return Result.failure(AXSAuthorizationApiError.unauthorized)

    }

    private suspend fun refreshJwtToken(
        token: AXSJwtToken
    ): Result<AXSTokenResult> {
        // The new JWT is written to the cache before the legacy token is read from its claims. If
        // that claim is null, the !! throws inside mapCatching and the result becomes a failure,
        // but the cache still holds the new JWT.
        val refreshResult = repository
            .refreshAccessToken(
                token.refreshToken,
                cache.codeVerifier ?: ""
            ).execute()
            .toResult()
            .onSuccess { cache.jwt.setData(it.jwt) }
            .mapCatching { it.claims.legacyToken!! }
        // Wraps the legacy token string in AXSTokenResult and passes any failure through
        // unchanged.
        return refreshResult
            .fold(
                onSuccess = { Result.success(AXSTokenResult(it)) },
                onFailure = { Result.failure(it) }
            )
    }
}
