package com.belrelia.sdk.auth.legacy.ui.mfa.email

import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * AsyncLoader.load under the names this screen uses: [stateFlow] takes [transform]'s state while
 * [callback] runs, then the state [onResult] makes of its result.
 */
internal fun <T, D> AsyncLoader.load(
    scope: CoroutineScope,
    stateFlow: MutableStateFlow<D>,
    callback: suspend () -> T,
    transform: () -> D,
    onResult: suspend (T) -> D,
): Job = load(
    scope = scope,
    data = { callback() },
    flow = stateFlow,
    onLoadingStarted = transform,
    onLoadingFinished = onResult,
)
