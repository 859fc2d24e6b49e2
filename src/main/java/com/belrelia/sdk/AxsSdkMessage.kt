package com.belrelia.sdk

import com.belrelia.sdk.ui.UIMessage

/**
 * Messages the SDK core sends through the message queue to the UI.
 */
sealed class AxsSdkMessage : UIMessage {
    /** A request to [url] was answered by a block page instead of the API. */
    data class IpBlocked(val url: String) : AxsSdkMessage()
}
