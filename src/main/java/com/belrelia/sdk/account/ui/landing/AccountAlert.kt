package com.belrelia.sdk.account.ui.landing

import com.belrelia.sdk.auth.models.AXSUserProfile

/** The dialogs the account landing opens over itself. */
internal sealed interface Alert {
    /** Asks the member to confirm signing out. */
    data class SignOut(val profile: AXSUserProfile) : Alert

    /** Location was asked for before and refused: the way on is the app's system settings. */
    data object LocationPermissionDenied : Alert

    /** Biometric log-in can only be turned off from here. */
    data object UnableToEnableBiometrics : Alert
}
