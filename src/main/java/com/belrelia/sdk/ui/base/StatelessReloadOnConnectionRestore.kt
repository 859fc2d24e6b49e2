package com.belrelia.sdk.ui.base

import com.belrelia.sdk.network.state.ConnectionState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Same as [reloadOnConnectionRestore] but with a non-suspending [reload],
 * as used by [BaseStatelessViewModel].
 */
internal suspend fun reloadStatelessOnConnectionRestore(
    state: ConnectionState,
    stateFlow: MutableStateFlow<*>,
    reload: () -> Unit,
) {
    // Same guard as the suspending variant: only a Failed value leads to reload being called.
    if (state == ConnectionState.Available && stateFlow.value is AxsLoadable.Failed) {
        reload()
    }
}
