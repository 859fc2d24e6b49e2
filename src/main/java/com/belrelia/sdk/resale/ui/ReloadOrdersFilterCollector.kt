/*
 * Wraps a downstream flow collector and forwards a value only when it is an Authorized auth state,
 * dropping every other value without error.
 */
package com.belrelia.sdk.resale.ui

import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizationEntryHandler

import kotlinx.coroutines.flow.FlowCollector

// Passes on only the authorized auth states.
internal class ReloadOrdersFilterCollector<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is AxsAuthorizationEntryHandler.CurrentAuthState.Authorized) {
            collector.emit(value)
        }
    }
}
