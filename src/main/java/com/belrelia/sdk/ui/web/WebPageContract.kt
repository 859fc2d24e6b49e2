/*
 * Holds what the web page screen shows: its address, an optional title and redirect, and an
 * error-handling flag.
 */
package com.belrelia.sdk.ui.web

import com.belrelia.sdk.ui.base.UIState

internal object WebPageContract {
    data class State(
        val url: String,
        val title: String?,
        val appRedirectUrl: String?,
        val handleErrors: Boolean,
    ) : UIState
}
