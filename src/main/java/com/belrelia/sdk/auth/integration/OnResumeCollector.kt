package com.belrelia.sdk.auth.integration

import com.belrelia.sdk.auth.ui.mfa.otp.entry.OtpContract
import com.belrelia.sdk.ui.UIMessage
import kotlinx.coroutines.flow.FlowCollector

/**
 * What the protected-action screen hears from the one-time code flow: a passed code gives the
 * protection token (the code's cookie) handed back on finish; a cancel closes with none.
 */
internal class OnResumeCollector(
    private val activity: AXSProtectedActionActivity,
) : FlowCollector<UIMessage> {

    override suspend fun emit(value: UIMessage) {
        when (value) {
            is OtpContract.Message.OtpPassed -> {
                activity.protectionToken = value.cookie
                if (!activity.isFinishing) activity.finish()
            }

            OtpContract.Message.OtpCancelled -> if (!activity.isFinishing) activity.finish()
        }
    }
}
