/*
 * State update that replaces validationErrors with the given list. Passing null stores null, which
 * clears any earlier errors rather than keeping them.
 */
package com.belrelia.sdk.auth.legacy.ui.login

internal class ValidationErrorsUpdate : suspend (LogInContract.State, List<LogInContract.ValidationError>?) -> LogInContract.State {
    override suspend fun invoke(
        state: LogInContract.State,
        value: List<LogInContract.ValidationError>?,
    ): LogInContract.State = state.copy(validationErrors = value)
}
