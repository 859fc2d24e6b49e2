package com.belrelia.sdk.auth

import com.belrelia.sdk.shared.models.AXSSignOutMethod
import com.belrelia.sdk.ui.UIMessage

/**
 * Requests to the auth plugin sent through the SDK's message queue.
 */
sealed class AuthMessage : UIMessage {
    /** Sign the user out by [method]; [message] tells why (for instance a refused token). */
    data class SignedOut(val method: AXSSignOutMethod, val message: String? = null) : AuthMessage()
}
