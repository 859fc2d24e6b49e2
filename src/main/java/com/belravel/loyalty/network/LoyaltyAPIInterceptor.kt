/*
 * Rewrites every loyalty API request and recovers from a 401 once. It replaces the headers with
 * JSON defaults, adds the ticket held by LoyaltyManager, appends app_id and ConnectionFactory
 * defaults to the URL, then proceeds. On a 401 it blocks while LoyaltyRequestUtil fetches a
 * ticket, then rereads the ticket from LoyaltyManager and resends the request. Exceptions become a
 * synthetic code-800 response instead of propagating.
 */
package com.belravel.loyalty.network

import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.DLog
import com.belravel.loyalty.LoyaltyManager
import com.belravel.loyalty.model.result.ErrorResponse
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.util.config.Config
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.HashMap
import kotlinx.coroutines.runBlocking
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

private const val TAG = "LoyaltyAPIInterceptor"

class LoyaltyAPIInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        DLog.v(TAG, "Original Request: $originalRequest")

        // headers() replaces every header of the original request, so only the two JSON headers
        // from buildHeaders remain before the ticket is added.
        val builder = originalRequest.newBuilder().headers(buildHeaders())

        //Loyalty Authorization header
        val ticket = LoyaltyManager.getInstance()?.loyaltyTicket
        if (ticket != null && ticket.isNotEmpty()) {
            DLog.v(TAG, "Ticket available, added")
            builder.addHeader("X-BelraVel-Ticket", ticket)
        }

        val newUrl = chain.request().url
            .newBuilder()
            .addQueryParameter("app_id", Config.APP_ID)
            .toString()

        val requestUrl = ConnectionFactory.addQueryParameters(newUrl, ConnectionFactory.DEFAULT_PARAMETERS)
        DLog.v(TAG, "Request Url: $requestUrl")
        builder.url(requestUrl!!)

        val request = builder.build()
        DLog.v(TAG, "New Request: $request")

        return try {
            val response = chain.proceed(request)
            DLog.v(TAG, "Response: $response")
            // Only one retry is made, and the second response is returned whatever its code.
            // runBlocking holds this OkHttp thread until the ticket call ends. A failed ticket
            // call is only logged, so the retry still goes out with whatever ticket LoyaltyManager
            // then holds.
            if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                DLog.e(TAG, "401 Error")
                runBlocking {
                    try {
                        DLog.v(TAG, "Create ticket request")
                        val accessTicket = BelravelAccountManager.getCachedAccessTicket()
                        LoyaltyRequestUtil.getLoyaltyTicket(accessTicket)
                    } catch (e: Exception) {
                        DLog.e(TAG, "Ticket request failed")
                        e.printStackTrace()
                    }
                }

                // OkHttp rejects a second proceed while the first response is still open, so that
                // response must be closed before the retry.
                DLog.v(TAG, "Create Next request, close previous response body")
                //Close previous body when building next request
                response.close()

                LoyaltyManager.getInstance()?.loyaltyTicket?.let {
                    // header() replaces the ticket header set earlier by addHeader instead of
                    // adding a second one.
                    builder.header("X-BelraVel-Ticket", it)
                    DLog.v(TAG, "Adding authorization header")
                }

                val newRequest = builder.build()
                DLog.v(TAG, "Request after 401: $newRequest")

                val nextResponse = chain.proceed(newRequest)
                DLog.v(TAG, "Response after 401: $nextResponse")
                return nextResponse
            }
            response
        } catch (e: Exception) {
            e.printStackTrace()
            // SocketTimeoutException and UnknownHostException are IOException subclasses, so they
            // must come before the IOException branch to keep their own messages.
            val errorMessage = when (e) {
                is SocketTimeoutException -> "Timeout - Please check your internet connection"
                is UnknownHostException -> "Unable to make a connection. Please check your internet"
                is IOException -> "Server is unreachable, please try again later."
                is IllegalStateException -> e.message.toString()
                else -> e.message.toString()
            }
            val responseBody: ResponseBody = ErrorResponse("Error", errorMessage).toJSONString()
                .toResponseBody("text/plain".toMediaTypeOrNull())
            // Code 800 lies outside 200–299, so Retrofit reports the call as unsuccessful, and
            // callers read the ErrorResponse JSON from the error body.
            Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(800)
                .message(errorMessage)
                .body(responseBody)
                .build()
        }
    }

    private fun buildHeaders(): Headers {
        val defaultHeaders: MutableMap<String, String> = HashMap()
        defaultHeaders["Accept"] = "application/json"
        defaultHeaders["Content-Type"] = "application/json"

        return ConnectionFactory.validHeadersFrom(defaultHeaders)
    }

}
