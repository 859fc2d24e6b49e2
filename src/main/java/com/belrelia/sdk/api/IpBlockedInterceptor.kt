package com.belrelia.sdk.api

import com.belrelia.sdk.AxsSdkMessage
import com.belrelia.sdk.ui.MessageQueue

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Response

import org.koin.core.annotation.Single

@Single
class IpBlockedInterceptor(private val messageQueue: MessageQueue) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // We need the request URL, so keep a reference to the original request
        val request = chain.request()
        val response = chain.proceed(request)

        // Sends the blocked URL to the message queue before replacing the response.
        if (isCloudflareBlocked(response)) {
            runBlocking {
                messageQueue.send(
                    AxsSdkMessage.IpBlocked(
                        request.url.newBuilder().query(null).build().toString()
                    )
                )
            }
            response.close()
            // A synthetic 499 with no body replaces the HTML page, so callers see a distinct code.
            return Response.Builder()
                .request(request)
                .protocol(response.protocol)
                .message("IpBlocked")
                .code(499)
                .build()
        }
        return response
    }

    private fun isCloudflareBlocked(response: Response): Boolean {
        // Successful responses are never treated as blocked, even if they return HTML.
        if (!response.isSuccessful) {
            val contentType = response.header("content-type")
            // Text/html content type is an indicator that this is not a normal API
            // response but rather a block screen
            if (contentType?.contains("html") == true) {
                return true
            }
        }
        return false
    }
}
