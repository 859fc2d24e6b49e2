/*
 * Alt state update function that ignores the previous system UI state and always returns the
 * resolved one.
 */
package com.belrelia.sdk.auth.navigation

import com.belrelia.sdk.ui.navigation.SystemUiState

class ResolvedSystemUiStateSetterAlt(private val systemUiStateResolved: SystemUiState) :
    Function1<SystemUiState, SystemUiState> {
    override fun invoke(prev: SystemUiState) = systemUiStateResolved
}
