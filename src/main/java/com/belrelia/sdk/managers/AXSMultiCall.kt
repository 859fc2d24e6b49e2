package com.belrelia.sdk.managers

class AXSMultiCall<T> {
    private val calls = mutableListOf<suspend () -> Result<T>>()

    fun enqueue(call: suspend () -> Result<T>): AXSMultiCall<T> {
        calls.add(call)
        return this
    }

    // Runs every call in order; yields the first failure, otherwise the last result.
    suspend fun execute(): Result<T> {
        // Every call runs, even after an earlier one fails; with nothing enqueued, last() throws.
        val results = calls.map { it() }
        results.firstOrNull { it.isFailure }?.let {
            return Result.failure(it.exceptionOrNull() ?: Throwable())
        }
        return results.last()
    }
}
