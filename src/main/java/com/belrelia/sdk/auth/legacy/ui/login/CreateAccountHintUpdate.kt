/*
 * State update that copies the login state, replacing only isCreateAccountHintTextRequired with
 * the given Boolean.
 */
package com.belrelia.sdk.auth.legacy.ui.login

internal class CreateAccountHintUpdate : suspend (LogInContract.State, Boolean) -> LogInContract.State {
    override suspend fun invoke(
        state: LogInContract.State,
        value: Boolean,
    ): LogInContract.State = state.copy(isCreateAccountHintTextRequired = value)
}
