package com.belrelia.sdk.account.ui.settings.account.social

import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

object SocialAccountsContract {

    data class State(
        val fbConnected: Boolean = true
    ) : UIState

    sealed class Event : UIEvent {
        /**
         * Carries only the user id read from the Facebook access token after a successful login.
         */
        data class ConnectFB(val userId: String) : Event()
        data object DisconnectFB : Event()
    }

    /**
     * One-shot effects sent from the ViewModel to the screen.
     */
    enum class Effect : UIEffect {
        /** Navigate to password creation. */
        GoToCreatePassword
    }
}
