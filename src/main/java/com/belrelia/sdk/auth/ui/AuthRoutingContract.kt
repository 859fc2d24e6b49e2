package com.belrelia.sdk.auth.ui

import com.belrelia.sdk.ui.base.UIEffect

object AuthRoutingContract {
    sealed interface Effect : UIEffect {
        /** Opens the flow's start for the target; [direction] is a route of the flow's graph. */
        data class Navigate(val direction: Any) : Effect
    }
}
