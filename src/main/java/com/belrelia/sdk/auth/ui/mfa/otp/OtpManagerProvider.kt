/*
 * A callable lookup from an OTP target to the manager that handles it.
 */
package com.belrelia.sdk.auth.ui.mfa.otp

import com.belrelia.sdk.auth.managers.otp.OtpInteractionManager

internal interface OtpManagerProvider {
    operator fun invoke(target: AXSOtpTarget): OtpInteractionManager
}
