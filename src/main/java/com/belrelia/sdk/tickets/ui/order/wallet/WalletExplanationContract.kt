package com.belrelia.sdk.tickets.ui.order.wallet

import android.net.Uri
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

/** What saving an order's tickets to the wallet means, and the button that does it. */
object WalletExplanationContract {

    data class State(
        val order: AXSOrder,
        val isLoading: Boolean,
    ) : UIState

    sealed interface Event : UIEvent {
        data object AddToWallet : Event
    }

    sealed interface Effect : UIEffect {
        data object GoBack : Effect
        /** The wallet's page that saves the passes. */
        data class OpenWallet(val uri: Uri) : Effect
        data class ShowError(val error: Throwable) : Effect
    }
}
