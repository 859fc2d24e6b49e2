/*
 * State transform for setState that ignores the current state and always returns the resolved one.
 */
package com.belrelia.sdk.auth.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

internal class SystemUiStateSetter(private val systemUiStateResolved: SystemUiState) :
    (SystemUiState) -> SystemUiState {
    override fun invoke(@Suppress("UNUSED_PARAMETER") current: SystemUiState): SystemUiState = systemUiStateResolved
}
