package com.belrelia.sdk.ui

import android.app.Activity

/** Sent when an SDK integration activity of class [activity] finishes. */
data class SdkUiClosed(val activity: Class<out Activity>) : UIMessage

/** Told when an SDK activity closes. */
fun interface ActivityClosedCallback {
    fun onActivityClosed(activity: Class<out Activity>)
}

/** Told when the SDK's UI asks the host to sign the user out. */
fun interface SignOutRequestedCallback {
    fun onSignOutRequested()
}
