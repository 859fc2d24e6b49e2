/*
 * Lists the steps a phone number change can open; the view model turns each into a navigation
 * effect, setting an OTP target for the four phone OTP steps.
 */
package com.belrelia.sdk.account.ui.settings.account.phone

sealed interface ChangePhoneNumberStep {

    data object RequestOtpToCurrentPhoneNumber : ChangePhoneNumberStep

    data object VerifyOtpForCurrentPhoneNumber : ChangePhoneNumberStep

    data object RequestOtpToNewPhoneNumber : ChangePhoneNumberStep

    data object VerifyOtpForNewPhoneNumber : ChangePhoneNumberStep

    data object VerifyEmail : ChangePhoneNumberStep

    data object VerifyDevice : ChangePhoneNumberStep
}
