/*
 * Gives setState an update that always yields one fixed state.
 */
package com.belrelia.sdk.tickets.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

/** Replaces any current state with [resolved]. */
internal class SystemUiStateSetter(private val resolved: SystemUiState) :
    (SystemUiState) -> SystemUiState {
    /**
     * Discards the current state.
     */
    override fun invoke(current: SystemUiState): SystemUiState = resolved
}
