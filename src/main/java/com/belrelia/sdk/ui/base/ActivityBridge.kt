package com.belrelia.sdk.ui.base

/** What the navigation needs of the hosting activity. */
fun interface ActivityBridge {
    fun finish()
}
