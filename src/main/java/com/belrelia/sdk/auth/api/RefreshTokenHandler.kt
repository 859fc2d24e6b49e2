/*
 * Decides whether an access token should be replaced before use, and if so requests a new one
 * through the web login manager. The remaining lifetime is the token's stated lifetime minus the
 * time elapsed since the cached last update. A refresh happens when that remainder drops below a
 * threshold, which is shorter for web-login sessions. The outcome is a Result: the refreshed
 * token, the refresh failure, or the unchanged current token.
 */
package com.belrelia.sdk.auth.api

import com.belrelia.sdk.analytics.ErrorTracker
import com.belrelia.sdk.auth.cache.CacheManager
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.belrelia.sdk.time.TimeProvider
import com.belrelia.sdk.ui.WebLoginManager
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import org.koin.core.annotation.Factory

@Factory
internal class RefreshTokenHandler(
    private val webLoginManager: WebLoginManager,
    private val timeProvider: TimeProvider,
    private val cacheManager: CacheManager,
    private val errorTracker: ErrorTracker,
) {

    fun refreshTokenIfNeeded(currentToken: AXSAccessToken): AXSPendingResult<AXSAccessToken> {
        return AXSPendingResult {
            // expiresIn is read as seconds; when it is null the lifetime is assumed to be
            // DEFAULT_TOKEN_TTL.
            val expired = currentToken.expiresIn
                ?.seconds
                ?: DEFAULT_TOKEN_TTL
            val refreshThreshold = if (webLoginManager.signedInViaWebLogin()) {
                WEB_TOKEN_REFRESH_THRESHOLD
            } else {
                LEGACY_TOKEN_REFRESH_THRESHOLD
            }
            // A stored value of zero or less counts as unknown and disables refreshing. Example: a
            // 3600 s token updated 56 minutes ago has 4 minutes left, which is below the 5 minute
            // web threshold, so it is refreshed.
            val lastTokenUpdate = cacheManager.getTokenUpdateTime()
            // Refresh only when the last update time is known and the remaining lifetime is below the threshold
            val tokenIsAboutToExpire = (lastTokenUpdate > 0) &&
                    ((expired - (timeProvider.currentTimeInMillis - lastTokenUpdate).milliseconds) < refreshThreshold)
            if (tokenIsAboutToExpire) {
                errorTracker.log("Token is about to expire, refreshing...")
                // A failed refresh is logged and returned as the failure; it does not fall back to
                // currentToken.
                webLoginManager.refreshToken().execute()
                    .mapCatching { it.token }
                    .onSuccess { errorTracker.log("Token is refreshed") }
                    .onFailure { errorTracker.trackError(it, "Token is failed to refresh") }
            } else {
                // The token is still considered fresh enough, so it is passed through unchanged.
                Result.success(currentToken)
            }

        }
    }

    companion object {
        private val DEFAULT_TOKEN_TTL = 4.hours
        private val WEB_TOKEN_REFRESH_THRESHOLD = 5.minutes
        private val LEGACY_TOKEN_REFRESH_THRESHOLD = 1.hours
    }
}
