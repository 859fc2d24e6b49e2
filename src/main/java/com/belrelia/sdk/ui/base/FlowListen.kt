package com.belrelia.sdk.ui.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Hands every value of this flow to [block] for as long as [scope] lives. */
fun <T> Flow<T>.listen(scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    scope.launch { collect { block(it) } }
