package com.belrelia.sdk.auth.legacy.ui.gdpr

import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * AsyncLoader.load under the names this screen uses: [action] runs while [isLoading] is true, then
 * [onResult] gets its result on the main thread.
 */
internal fun <T> AsyncLoader.load(
    scope: CoroutineScope,
    action: suspend () -> T,
    isLoading: MutableStateFlow<Boolean>,
    onResult: suspend (T) -> Unit,
): Job = load(scope = scope, data = { action() }, flow = isLoading, onLoadingFinished = onResult)
