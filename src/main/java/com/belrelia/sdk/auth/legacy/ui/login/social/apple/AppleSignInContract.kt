package com.belrelia.sdk.auth.legacy.ui.login.social.apple

import com.belrelia.sdk.ui.UIMessage

/** What the Apple sign-in page hands to the sign-in entry. */
object AppleSignInContract {
    sealed class Message : UIMessage {
        /** The page finished with this identity token and redirect. */
        data class DataReceived(val data: AppleData) : Message()
    }
}
