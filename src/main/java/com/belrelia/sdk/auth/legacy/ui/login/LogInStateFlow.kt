/*
 * Exposes complete login states as a flow. Collecting it collects the InputState source and maps
 * each value through a new LogInStateCollector bound to the view model.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LogInStateFlow(
    private val source: Flow<LogInContract.InputState>,
    private val model: LogInViewModel,
) : Flow<LogInContract.State> {
    override suspend fun collect(collector: FlowCollector<LogInContract.State>) {
        source.collect(LogInStateCollector(collector, model))
    }
}
