/*
 * Saves a device verification token as MFA cookies for one market domain, then reports success
 * with no data.
 */
package com.dranotix.purchase.internal.usecase.cookie

import com.dranotix.purchase.internal.data.cookie.CookieRepository
import com.dranotix.purchase.internal.usecase.SuspendUseCase
import com.dranotix.purchase.internal.util.Resource
import kotlinx.coroutines.CoroutineDispatcher

internal class SaveMFACookieUseCase(
    private val cookieRepository: CookieRepository,
    coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<SaveMFACookieParams, Unit>(coroutineDispatcher) {

    override suspend fun execute(parameter: SaveMFACookieParams): Resource<Unit> {
        cookieRepository.saveMFACookies(
            tmMarketDomain = parameter.tmMarketDomain,
            deviceVerificationToken = parameter.deviceVerificationToken
        )

        // Success is returned once the save call returns, and a throw from the repository leaves
        // execute uncaught.
        return Resource.Success(Unit)
    }
}
