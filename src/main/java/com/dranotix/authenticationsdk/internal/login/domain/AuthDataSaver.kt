/*
 * Writes a received token set to AuthRepository under the injected API key, one entry per
 * AuthType, and converts the token's expiry into an absolute epoch second. save walks every
 * AuthType, pairs each with a value from the token, skips MFA_DVT and calls saveAuthData for the
 * rest. A null token still writes every entry, using empty strings, false and an expiry computed
 * from -1, so it overwrites earlier values.
 */
package com.dranotix.authenticationsdk.internal.login.domain

import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken
import com.dranotix.authenticationsdk.internal.di.Qualifiers
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

import javax.inject.Inject

internal class AuthDataSaver @Inject constructor(
    private val authRepository: AuthRepository,
    @Qualifiers.ApiKey private val consumerKey: String
) {
    fun save(
        source: AuthSource,
        authToken: AuthToken?
    ) {
        AuthRepository.AuthType.values()
            .map {
                when (it) {
                    AuthRepository.AuthType.ACCESS_TOKEN -> {
                        AuthTypeValue(it, authToken?.accessToken ?: "")
                    }
                    AuthRepository.AuthType.REFRESH_TOKEN -> {
                        AuthTypeValue(it, authToken?.refreshToken ?: "")
                    }
                    AuthRepository.AuthType.ACCESS_TOKEN_EXPIRATION -> {
                        // With no token, -1 goes to the non-external branch: -1 minus the
                        // 60-second buffer is -61, which is raised to 60, giving now plus 60
                        // seconds.
                        val expiresAt = authToken?.expiresAt ?: -1L
                        AuthTypeValue(
                            it,
                            computeTokenExpirationTime(
                                tokenDuration = expiresAt,
                                isExternalToken = authToken?.isExternalToken
                            )
                        )
                    }
                    AuthRepository.AuthType.ID_TOKEN -> {
                        AuthTypeValue(it, authToken?.idToken ?: "")
                    }
                    AuthRepository.AuthType.HMAC_ID -> {
                        AuthTypeValue(it, authToken?.hmacUserId ?: "")
                    }
                    AuthRepository.AuthType.DO_NOT_SELL -> {
                        AuthTypeValue(it, authToken?.doNotSell ?: false)
                    }
                    AuthRepository.AuthType.MFA_DVT -> {
                        // MFA_DVT is saved separately through saveDeviceVerifiedMFAToken
                        null
                    }
                }
            }
            .filterNotNull()
            .forEach {
                // Each call opens and applies its own edit, so the entries are written one at a
                // time.
                authRepository.saveAuthData(consumerKey, source, it.authType, it.value)
            }
    }

    /**
     * For an external token the input is already an epoch second and is returned unchanged;
     * otherwise it is a lifetime in seconds counted from now. now can be passed in to fix the
     * clock.
     */
    internal fun computeTokenExpirationTime(
        now: LocalDateTime = LocalDateTime.now(),
        tokenDuration: Long,
        isExternalToken: Boolean?
    ): Long {
        return if (isExternalToken == true) {
            Instant.ofEpochSecond(tokenDuration).epochSecond
        } else {
            // Shorten the duration by a buffer, keeping at least 60 seconds
            val buffer = if (tokenDuration >= TOKEN_NON_SILENT_REFRESH_IF_DURATION_LONGER_THAN) {
                TOKEN_NON_SILENT_REFRESH_BUFFER_IF_DURATION_LONGER_THAN
            } else {
                TOKEN_NON_SILENT_REFRESH_BUFFER
            }
            // The sum is read as UTC, the same offset getTokenExpirationDate uses to turn the
            // stored value back into a LocalDateTime.
            now.plusSeconds(
                (tokenDuration - buffer).coerceAtLeast(MAX_TOKEN_DURATION)
            ).toEpochSecond(ZoneOffset.UTC)
        }
    }

    /**
     * Pairs a type with its value so the map step can return null for the skipped type.
     */
    private class AuthTypeValue(
        val authType: AuthRepository.AuthType,
        val value: Any
    )

    /**
     * All values are in seconds; a lifetime of 900 or more gets the larger buffer.
     */
    companion object {
        internal const val TOKEN_NON_SILENT_REFRESH_BUFFER = 60L
        internal const val TOKEN_NON_SILENT_REFRESH_BUFFER_IF_DURATION_LONGER_THAN = 300L
        internal const val TOKEN_NON_SILENT_REFRESH_IF_DURATION_LONGER_THAN = 900L
        internal const val MAX_TOKEN_DURATION = TOKEN_NON_SILENT_REFRESH_BUFFER
    }
}
