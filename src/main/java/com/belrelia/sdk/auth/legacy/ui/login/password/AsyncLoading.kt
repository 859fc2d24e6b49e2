package com.belrelia.sdk.auth.legacy.ui.login.password

import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * AsyncLoader.load under the names this screen uses: [stateFlow] takes [loadingStateIndicator]'s
 * state while [completableProvider] runs, then the state [onResult] makes of its result.
 */
internal fun <T, D> AsyncLoader.load(
    scope: CoroutineScope,
    completableProvider: suspend () -> T,
    stateFlow: MutableStateFlow<D>,
    loadingStateIndicator: () -> D,
    onResult: suspend (T) -> D,
): Job = load(
    scope = scope,
    data = { completableProvider() },
    flow = stateFlow,
    onLoadingStarted = loadingStateIndicator,
    onLoadingFinished = onResult,
)
