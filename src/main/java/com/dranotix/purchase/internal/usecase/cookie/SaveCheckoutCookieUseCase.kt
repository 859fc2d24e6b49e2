/*
 * Saves the caller's access token as checkout cookies for one environment and market domain, then
 * reports success with no data.
 */
package com.dranotix.purchase.internal.usecase.cookie

import com.dranotix.purchase.internal.data.cookie.CookieRepository
import com.dranotix.purchase.internal.usecase.SuspendUseCase
import com.dranotix.purchase.internal.util.Resource
import kotlinx.coroutines.CoroutineDispatcher

internal class SaveCheckoutCookieUseCase(
    private val cookieRepository: CookieRepository,
    coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<SaveCheckoutCookieParams, Unit>(coroutineDispatcher) {

    override suspend fun execute(parameter: SaveCheckoutCookieParams): Resource<Unit> {
        cookieRepository.saveAccessTokenCookies(
            environment = parameter.environment,
            tmMarketDomain = parameter.tmMarketDomain,
            accessToken = parameter.accessToken
        )

        // No error result is built here, and anything the repository throws leaves execute
        // uncaught.
        return Resource.Success(Unit)
    }
}
