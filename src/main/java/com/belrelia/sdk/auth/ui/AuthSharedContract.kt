package com.belrelia.sdk.auth.ui

import com.belrelia.sdk.ui.UIMessage

/** Messages every sign-in screen may send. */
object AuthSharedContract {
    sealed interface Message : UIMessage {
        /** The user left the sign-in without signing in. */
        data object Cancelled : Message
    }
}
