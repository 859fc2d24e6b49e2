package com.belrelia.sdk.events.managers

import com.belrelia.sdk.ui.UIMessage

/** Messages the purchase web flow sends to the rest of the SDK through the message queue. */
sealed class PurchaseFlowMessage : UIMessage {
    /** A purchase, upgrade or reservation completed: the order history is stale. */
    data object ReloadOrderHistory : PurchaseFlowMessage()
}
