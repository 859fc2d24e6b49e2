package com.belrelia.sdk.auth.providers

/** A part of the SDK told when the user has signed out, to forget its user's data. */
interface SignOutTracker {
    fun onSignedOut()
}
