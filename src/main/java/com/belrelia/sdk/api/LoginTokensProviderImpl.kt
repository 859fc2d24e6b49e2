/*
 * Koin creates a new instance for each injection, and it holds no token itself, so a value
 * replaced in the store is seen by the next read.
 */
package com.belrelia.sdk.api

import com.belrelia.sdk.TokenStore
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Provided

/** Reads the tokens of the configured environment at each access. */
@Factory
internal class LoginTokensProviderImpl(
    @Provided private val tokenStore: TokenStore
) : LoginTokensProvider {
    override val sdkToken: String? get() = tokenStore.sdkToken
    override val oAuthToken: String? get() = tokenStore.oAuthToken
    override val forgetPasswordToken: String? get() = tokenStore.forgetPasswordToken
}
