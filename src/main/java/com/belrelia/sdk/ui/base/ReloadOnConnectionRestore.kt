package com.belrelia.sdk.ui.base

import com.belrelia.sdk.network.state.ConnectionState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shared reconnect-reload logic. When [state] is [ConnectionState.Available]
 * while the [stateFlow] is [AxsLoadable.Failed], calls [reload].
 */
internal suspend fun reloadOnConnectionRestore(
    state: ConnectionState,
    stateFlow: MutableStateFlow<*>,
    reload: suspend () -> Unit,
) {
    // Only a Failed value triggers reload; reconnects while the flow holds any other value do
    // nothing.
    if (state == ConnectionState.Available && stateFlow.value is AxsLoadable.Failed) {
        reload()
    }
}
