/*
 * Signals loading, fetches data on the IO dispatcher, then delivers the result on the Main
 * dispatcher.
 */
package com.belrelia.sdk.ui.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun <T> CoroutineScope.load(
    data: suspend () -> T,
    onLoadingStarted: () -> Unit,
    onResult: suspend (T) -> Unit
) {
    // Runs on the caller's thread before the coroutine is launched.
    onLoadingStarted()

    launch(Dispatchers.IO) {
        val result = data()
        withContext(Dispatchers.Main) {
            onResult(result)
        }
    }
}
