/*
 * Lets subclass managers execute AXSCall objects and convert the AXSResponse to a Result, or map
 * its data while keeping error, code and headers.
 */
package com.belrelia.sdk.managers

import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.network.AXSResponse

open class BaseManager {

    protected fun <T, E : Throwable> AXSResponse<T, E>.toResult(): Result<T> {
        // Data wins even when error is set; with neither, it fails with a bare Throwable.
        return data?.let { Result.success(it) } ?: Result.failure(error ?: Throwable())
    }

    protected suspend fun <T, E : Throwable> AXSCall<T, E>.toResult(): Result<T> {
        return execute().toResult()
    }

    /** Runs the call the block builds and reads its answer as a Result. */
    protected suspend fun <T, E : Throwable> request(block: suspend () -> AXSCall<T, E>): Result<T> =
        block().toResult()

    protected fun <T, D, E : Throwable> AXSResponse<T, E>.map(block: (T) -> D): AXSResponse<D, E> {
        return AXSResponse(data?.let(block), error, responseCode, headers)
    }
}
