package com.belrelia.sdk.auth.api.authentication

import com.belrelia.sdk.ui.WebLoginManager
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401 by refreshing the token once and repeating the request with the new access token;
 * gives up (null) when the refresh fails or the request was already a retry.
 */
internal class TokenAuthenticator(internal val webLoginManager: WebLoginManager) : Authenticator {

    /** The client with this authenticator on it. */
    operator fun invoke(client: OkHttpClient): OkHttpClient =
        client.newBuilder().authenticator(this).build()

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null
        return runBlocking { refreshedRequest(response) }
    }
}
