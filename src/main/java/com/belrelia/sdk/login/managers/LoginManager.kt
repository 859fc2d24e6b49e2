/*
 * Wraps the repository's token call as a pending result for callers and as a suspending Result for
 * coroutine code; getLoginToken builds a new loadJwtToken result and executes it at once.
 */
package com.belrelia.sdk.login.managers

import com.belrelia.sdk.login.api.LoginRepository
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager

class LoginManager(private val repository: LoginRepository) : BaseManager() {
    /** A service token (JWT) of the sign-in service. */
    fun loadJwtToken(): AXSPendingResult<String> = AXSPendingResult { repository.getToken().toResult() }

    suspend fun getLoginToken(): Result<String> = loadJwtToken().execute()
}
