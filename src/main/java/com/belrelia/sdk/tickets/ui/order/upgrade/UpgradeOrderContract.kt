package com.belrelia.sdk.tickets.ui.order.upgrade

import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/** The upgrade offer's web page, and the purchase messages the page posts. */
internal object UpgradeOrderContract {

    data class State(val url: String) : UIState

    sealed interface Event : UIEvent {
        /** A message the page posted, as its raw text. */
        data class HandleMessage(val message: String) : Event
    }
}
