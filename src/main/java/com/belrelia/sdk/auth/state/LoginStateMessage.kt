package com.belrelia.sdk.auth.state

import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.ui.UIMessage

/** Reports on the message queue that a sign-in or a sign-out has happened. */
sealed class LoginStateMessage : UIMessage {
    data class SignedIn(val profile: AXSUserProfile) : LoginStateMessage()
    data object SignedOut : LoginStateMessage()
}
