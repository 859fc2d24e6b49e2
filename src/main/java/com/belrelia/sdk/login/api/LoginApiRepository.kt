/*
 * Exposes the token request as an AXSCall that carries only the access token string; a missing
 * body or token gives null.
 */
package com.belrelia.sdk.login.api

import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSCall

class LoginApiRepository(private val api: LoginApi) : LoginRepository {
    override fun getToken(): AXSCall<String, AXSApiError> =
        AXSCall { api.getToken() }.map { it?.accessToken }
}
