package com.belrelia.sdk.auth.legacy.ui

import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Runs [block] while [isLoading] is true and gives its result.
 */
internal suspend fun <T> AsyncLoader.load(
    isLoading: MutableStateFlow<Boolean>,
    block: suspend () -> T,
): T = load(flow = isLoading, data = block)
