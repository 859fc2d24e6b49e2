package com.belrelia.sdk.auth.legacy.ui.mfa.password

import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * AsyncLoader.load under the names this screen uses: [action] runs while [loadingState] is true,
 * then [resultHandler] gets its result on the main thread.
 */
internal fun <T> AsyncLoader.load(
    scope: CoroutineScope,
    action: suspend () -> T,
    loadingState: MutableStateFlow<Boolean>,
    resultHandler: suspend (T) -> Unit,
): Job = load(scope = scope, data = { action() }, flow = loadingState, onLoadingFinished = resultHandler)
