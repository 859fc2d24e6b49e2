/*
 * Defines the purchase screen's contract: one event carrying a message from the page, and state
 * holding a URL and an optional title.
 */
package com.belrelia.sdk.events.ui.event.purchase

import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

internal object PurchaseFlowContract {

    sealed class Event : UIEvent {
        data class HandleMessage(val message: String) : Event()
    }

    data class State(
        val url: String = "",
        val title: String? = null,
    ) : UIState
}
