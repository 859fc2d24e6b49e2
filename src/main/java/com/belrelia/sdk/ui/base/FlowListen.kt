package com.belrelia.sdk.ui.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Collects this flow in [scope], running [action] for each value in turn; collection stops when
 * the scope is cancelled or the returned job is.
 */
fun <T> Flow<T>.listen(scope: CoroutineScope, action: suspend (T) -> Unit): Job =
    onEach(action).launchIn(scope)
