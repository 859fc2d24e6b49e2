/*
 * Executes a request through AXSCall and turns the response into a Result, applying the mapper to
 * the returned data.
 */
package com.belrelia.sdk.api

import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.network.AXSRequest

internal abstract class BaseRepository() {
    suspend fun <I, O, E: Throwable> call(
        mapper: ApiResponseMapper<I, O>,
        request: suspend () -> AXSRequest<I, E>
    ): Result<O> {
        val axsCall = AXSCall { request() }
        val response = axsCall.execute();
        // With data present, the result holds the mapper's output, or its thrown error as a
        // failure. With no data, it fails with response.error, or with a bare Throwable if that is
        // null too.
        return response.data?.let { data ->
            try {
                Result.success(mapper.map(data))
            } catch (error: Throwable) {
                Result.failure(error)
            }
        } ?: Result.failure(response.error ?: Throwable())
    }
}
