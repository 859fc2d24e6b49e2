package com.belrelia.sdk.auth.legacy.ui.plusid

import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * AsyncLoader.load under the names this screen uses: [operation] runs while [isLoading] is true,
 * then [onResult] gets its result on the main thread.
 */
internal fun <T> AsyncLoader.load(
    scope: CoroutineScope,
    operation: suspend () -> T,
    isLoading: MutableStateFlow<Boolean>,
    onResult: suspend (T) -> Unit,
): Job = load(scope = scope, data = { operation() }, flow = isLoading, onLoadingFinished = onResult)
