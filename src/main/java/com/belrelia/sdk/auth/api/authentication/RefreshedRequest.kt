package com.belrelia.sdk.auth.api.authentication

import okhttp3.Request
import okhttp3.Response

// Refreshes the token and rebuilds the failed request with the new access token, or returns null on failure.
internal suspend fun TokenAuthenticator.refreshedRequest(response: Response): Request? {
        // setQueryParameter replaces any existing access_token value, so the rebuilt request never
        // carries two tokens.
        return webLoginManager.refreshToken().execute()
            .map { it.token.accessToken }
            .map { token ->
                response.request.newBuilder().url(response.request.url.newBuilder().setQueryParameter("access_token", token).build()).build()
            }
            .getOrNull()
    }
