package com.belrelia.sdk.auth.legacy.ui.login

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of password input values, mapped from the input state flow.
 */
internal class PasswordFlow(
    private val source: Flow<LogInContract.InputState>
) : Flow<String> {
    
    /**
     * Each collection re-collects the source and emits every state's password, repeats included.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect { state ->
            collector.emit(state.password)
        }
    }
}
