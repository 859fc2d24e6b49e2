/*
 * Maps every forgot-password message to a ShowPasswordResetMessage effect. The message's content
 * is ignored, so each emission yields one identical effect.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import com.belrelia.sdk.auth.legacy.ui.login.password.ForgotPasswordContract
import kotlinx.coroutines.flow.FlowCollector

internal class PasswordResetMessageCollector(
    private val downstream: FlowCollector<LogInContract.Effect>,
) : FlowCollector<ForgotPasswordContract.Message> {
    override suspend fun emit(value: ForgotPasswordContract.Message) {
        downstream.emit(LogInContract.Effect.ShowPasswordResetMessage)
    }
}
