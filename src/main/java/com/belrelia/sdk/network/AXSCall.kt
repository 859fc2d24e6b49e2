/*
 * Runs a lazily built AXSRequest and turns it into an AXSResponse. If the request already carries
 * a response, that response is returned; otherwise its OkHttp call is executed and the body is
 * parsed by the request's own readers. The callback form works on Dispatchers.Default and reports
 * on Dispatchers.Main. The suspend form returns to its caller. The map variants wrap this call in
 * a new one that runs it first and then transforms the result.
 */
package com.belrelia.sdk.network

import android.util.Log

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

import okhttp3.Response

class AXSCall<Data, Error>(
    private val requestBuilder: suspend CoroutineScope.() -> AXSRequest<Data, Error>
) {
    /**
     * Holds only the most recently launched job, so cancel() stops just the latest callback-style
     * execution.
     */
    private var job: Job? = null

    fun execute(onResult: AXSCallback<Data, Error>) =
        execute(onResult, onResult)

    fun execute(
        onSuccess: AXSSuccessCallback<Data>,
        onError: AXSErrorCallback<Error>
    ) {
        job = Job()
        (CoroutineScope(Dispatchers.Default) + job!!).launch {
            val response = executeInternal()
            withContext(Dispatchers.Main) {
                deliverResult(
                    result = response,
                    onSuccess = onSuccess,
                    onError = onError
                )
            }
        }
    }

    /**
     * Does not use job, so cancel() has no effect here; cancellation follows the caller's
     * coroutine.
     */
    suspend fun execute(): AXSResponse<Data, Error> = executeInternal()

    fun cancel() = job?.cancel()

    fun <R> map(
        block: suspend (Data) -> R?
    ): AXSCall<R, Error> {
        val source = this
        // Nothing runs until the new call executes. block is skipped when data is null, so an
        // error response passes through with its code unchanged.
        return AXSCall {
            val response = source.execute()
            return@AXSCall AXSRequest(
                data = response.data?.let { block.invoke(it) },
                error = response.error,
                responseCode = response.responseCode,
                headers = response.headers
            )
        }
    }

    fun <R, E: AXSApiError> map(
        error : (Error?) -> E?,
        block: suspend (Data) -> R?
    ): AXSCall<R, E> {
        val source = this
        return AXSCall {
            val response = source.execute()
            return@AXSCall AXSRequest(
                data = response.data?.let { block.invoke(it) },
                error = response.error?.let(error),
                responseCode = response.responseCode,
                headers = response.headers
            )
        }
    }

    private suspend fun executeInternal() = coroutineScope {
        try {
            // The builder runs inside coroutineScope, so any child coroutines it starts finish
            // before the request is used.
            val request = requestBuilder.invoke(this)
            val curResponse = request.response

            if (curResponse == null) {
                val call = request.build()
                val response = call.execute()
                proceed(response, request)
            } else {
                curResponse
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that cancel() ends the coroutine instead of producing
            // the -1 response.
            if (e is CancellationException) throw e
            Log.e("AXSCall", "Error execution API call", e)
            // Any other exception from building, sending or reading is caught here and becomes a
            // response with no data, no error and code -1.
            AXSResponse(null, null, -1)
        }
    }

    private fun deliverResult(
        result: AXSResponse<Data, Error>,
        onSuccess: AXSSuccessCallback<Data>,
        onError: AXSErrorCallback<Error>
    ) {
        // Success is decided by non-null data, not by the code: a 2xx whose reader yields null
        // goes to onError with a null error.
        if (result.data != null) onSuccess.onSuccess(result.data, result.responseCode)
        else onError.onError(result.error, result.responseCode)
    }

    /**
     * use closes the response on both branches, after the body has been read.
     */
    private fun proceed(response: Response, request: AXSRequest<Data, Error>) = response.use {
        if (response.isSuccessful) {
            AXSResponse(
                data = response.body?.byteStream()?.let { request.dataReader(it) },
                responseCode = response.code,
                headers = response.headers.toMap()
            )
        } else {
            // Error responses carry no headers; the body is read as a string and given to
            // errorReader together with the status code.
            AXSResponse(
                data = null,
                error = response.body?.string()?.let {
                    request.errorReader(it, response.code)
                },
                responseCode = response.code
            )
        }
    }
}
