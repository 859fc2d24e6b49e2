/*
 * Builds the navigation actions for the account settings screen. Each method wraps one navigate
 * call to an account or OTP destination, and the injected config decides whether the social
 * accounts route is available.
 */
package com.belrelia.sdk.account.ui.settings.account

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.shared.models.AXSSocialLoginOption
import com.belrelia.sdk.ui.navigation.NavDirections
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Provided

@Factory
class AccountSettingsDirections(
    @Provided private val config: AXSSdk.Config
) : NavDirections() {
    fun changePassword() = navDirection {
        navigate(AXSAccountUI.AccountSettingsUI.ChangePassword)
    }

    /**
     * Enabled only when the configured social login options include FACEBOOK. AdditionalOptions
     * treats the result as nullable and falls back to a no-op.
     */
    fun socialAccounts() = configurableDirection(config.socialLoginOption.contains(AXSSocialLoginOption.FACEBOOK)) {
        navigate(AXSAccountUI.AccountSettingsUI.SocialAccounts)
    }

    fun changePhoneNumber() = navDirection {
        navigate(AXSAccountUI.AccountSettingsUI.ChangePhoneNumber)
    }

    fun otp(type: AXSOtpType) = navDirection {
        navigate(AXSAuthUI.OtpUI.Entry(otpType = type))
    }
}
