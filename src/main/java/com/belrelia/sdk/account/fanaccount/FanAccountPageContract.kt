/*
 * Holds the UI contract types for a fan account page: a state with a URL, optional title and
 * browser-link flag, plus one-value event, effect and message enums.
 */
package com.belrelia.sdk.account.fanaccount

import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

object FanAccountPageContract{

    data class State(
        val url: String = "",
        val title: String? = null,
        val handleLinksInBrowser: Boolean = false
    ) : UIState

    enum class Event : UIEvent{
        Completed
    }

    enum class Effect : UIEffect {
        Close
    }


    enum class Message : UIMessage{
        Completed
    }

}
