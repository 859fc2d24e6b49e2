package com.belrelia.sdk.auth.legacy.ui.verify

import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * AsyncLoader.load under the names this screen uses: [dataSource] runs while [isLoading] is true,
 * then [onResult] gets its result on the main thread.
 */
internal fun <T> AsyncLoader.load(
    scope: CoroutineScope,
    isLoading: MutableStateFlow<Boolean>,
    dataSource: suspend () -> T,
    onResult: suspend (T) -> Unit,
): Job = load(scope = scope, data = { dataSource() }, flow = isLoading, onLoadingFinished = onResult)
