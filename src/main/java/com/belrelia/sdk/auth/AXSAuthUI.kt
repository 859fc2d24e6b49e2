/*
 * Declares serializable destination values for the auth screens, nested under one object; data
 * objects carry no arguments, while data classes carry a few settings, most of them defaulted.
 */
package com.belrelia.sdk.auth

import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.ui.Target
import com.belrelia.sdk.auth.ui.notifications.AxsOptInTarget
import kotlinx.serialization.Serializable

object AXSAuthUI {

    object OtpUI {
        @Serializable
        data class Entry(
            val allowPhoneEditing: Boolean = false,
            val otpType: AXSOtpType = AXSOtpType.AuthAction
        )

        @Serializable
        data object CodeVerification

        @Serializable
        data object PhoneNumber
    }

    @Serializable
    data object PartnerLogIn

    @Serializable
    data class LogIn(
        val startImmediately: Boolean = true
    )

    @Serializable
    data class AuthEntry(
        val target: Target = Target.SignIn,
    )

    @Serializable
    data class NotificationsSetup(
        val target: AxsOptInTarget
    )
}
