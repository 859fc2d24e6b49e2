/*
 * Wraps a SignalR hub connection behind suspend functions that return the same instance, so calls
 * can be chained. create builds the connection from the URL, query and headers returned by
 * requestBuilder plus the given token. listen registers handlers, start and send turn RxJava
 * Completables into coroutine results, and close stops the connection. All of them act on one
 * nullable connection, so listen and close do nothing until create has run.
 */
package com.belrelia.sdk.tickets.utils

import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AXSWebSocket(
    val requestBuilder: suspend () -> Request,
) {
    private var connection: HubConnection? = null

    data class Request(val url: String, val query: Map<String, String?> = mapOf(), val headers: Map<String, String> = mapOf())

    suspend fun create(
        token: String,
    ): AXSWebSocket {
        // Close any existing connection before creating a new one
        connection?.stop()

        /**
         * requestBuilder is called on each create, so every new connection gets a freshly built
         * request.
         */
        val request = requestBuilder()

        // Only query parameters with a value are appended to the URL
        val query = request.query.filterValues { it != null }
        /**
         * Null-valued entries are dropped first; for query {a="1", b=null} the suffix is "?a=1",
         * and an empty query leaves the URL unchanged.
         */
        val queryString = (if (query.isEmpty()) "" else "?") +
            query.map { "${it.key}=${it.value}" }.joinToString("&")

        connection = HubConnectionBuilder
            .create(request.url + queryString)
            .withAccessTokenProvider(Single.defer { Single.just(token) })
            .withHeaders(request.headers)
            .build()

        return this
    }

    /**
     * Resumes with this instance once the start Completable completes, or throws its error from
     * the suspend call.
     */
    suspend fun start(): AXSWebSocket = suspendCoroutine { continuation ->
        connection?.start()?.subscribe(
            { continuation.resume(this) },
            { error -> continuation.resumeWithException(error) },
        )
    }

    fun <T> listen(event: String, clz: Class<T>, handler: (T) -> Unit): AXSWebSocket {
        // SignalR turns each payload into an instance of clz before handler receives it.
        connection?.on(event, { data -> handler(data) }, clz)
        return this
    }

    /**
     * Invokes the hub method with no arguments and suspends until the server call completes,
     * throwing its error on failure.
     */
    suspend fun send(event: String): AXSWebSocket = suspendCoroutine {
        connection?.invoke(event)?.subscribe(
            object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}

                override fun onComplete() {
                    it.resume(this@AXSWebSocket)
                }

                override fun onError(e: Throwable) {
                    it.resumeWithException(e)
                }
            },
        )
    }

    fun close() {
        connection?.stop()
    }
}
