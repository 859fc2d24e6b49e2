/*
 * Holds a suspend block yielding a Result and runs it only when execute is called, afresh on every
 * call. Callers either await it with the suspend execute or pass a callback, which runs the block
 * on IO in GlobalScope and delivers the result on Main; map and mapCatching wrap it in new lazy
 * blocks.
 */
package com.belrelia.sdk.managers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class AXSPendingResult<T>(private val block: suspend () -> Result<T>) {

    companion object {
        fun <T> success(data: T): AXSPendingResult<T> {
            return AXSPendingResult { Result.success(data) }
        }

        fun <T> failure(e: Throwable): AXSPendingResult<T> {
            return AXSPendingResult { Result.failure(e) }
        }
    }

    suspend fun execute(): Result<T> {
        return block()
    }

    @JvmOverloads
    fun execute(listener: Listener<T>? = null) {
        // The named lambda argument selects the function-type overload, splitting the Result into
        // the listener's two callbacks.
        execute(
            listener = { result ->
                result.onSuccess { listener?.onSuccess(it) }
                result.onFailure { listener?.onFailure(it) }
            },
        )
    }

    fun execute(listener: (Result<T>) -> Unit = {}) {
        GlobalScope.launch(Dispatchers.IO) {
            val result = block()
            withContext(Dispatchers.Main) {
                listener(result)
            }
        }
    }

    fun onSuccess(listener: (T) -> Unit): AXSPendingResult<T> {
        // Starts the block at once and ignores failures; returning this means a chained onSuccess
        // runs the block again.
        execute(
            object : Listener<T> {
                override fun onSuccess(data: T) {
                    listener(data)
                }

                override fun onFailure(error: Throwable) {
                }
            },
        )
        return this
    }

    fun <D> map(block: (T) -> D): AXSPendingResult<D> {
        return AXSPendingResult {
            execute().map(block)
        }
    }

    fun <D> mapCatching(block: (T) -> D): AXSPendingResult<D> {
        return AXSPendingResult {
            execute().mapCatching(block)
        }
    }

    interface Listener<T> {
        fun onSuccess(data: T)

        fun onFailure(error: Throwable)
    }
}
