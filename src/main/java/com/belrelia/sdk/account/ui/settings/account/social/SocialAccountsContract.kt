package com.belrelia.sdk.account.ui.settings.account.social

import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/** The linked social accounts screen: connecting and disconnecting Facebook. */
internal object SocialAccountsContract {
    data class State(val isFacebookConnected: Boolean = false) : UIState

    sealed interface Event : UIEvent {
        data class ConnectFB(val userId: String) : Event
        data object DisconnectFB : Event
    }

    sealed interface Effect : UIEffect {
        /** An account with no password of its own needs one before Facebook can be dropped. */
        data object GoToCreatePassword : Effect
    }
}
