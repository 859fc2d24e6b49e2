package com.belrelia.sdk.auth.legacy.ui.mfa.email.entry

import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect

/**
 * The entry of the unverified e-mail step: it opens the verification screen and reports back once
 * the e-mail is verified.
 */
object UnverifiedEmailEntryContract {

    sealed class Effect : UIEffect {
        data object GoToVerification : Effect()
        data object GoBack : Effect()
    }

    sealed class Message : UIMessage {
        /** The e-mail is verified; the sign-in can go on. */
        data object Verified : Message()
    }
}
