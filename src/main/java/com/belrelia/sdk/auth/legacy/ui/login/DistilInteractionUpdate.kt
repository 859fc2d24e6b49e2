/*
 * State update that copies the login state, replacing only isDistilInteractionRequired with the
 * given Boolean.
 */
package com.belrelia.sdk.auth.legacy.ui.login

internal class DistilInteractionUpdate : suspend (LogInContract.State, Boolean) -> LogInContract.State {
    override suspend fun invoke(
        state: LogInContract.State,
        value: Boolean,
    ): LogInContract.State = state.copy(isDistilInteractionRequired = value)
}
