package com.belrelia.sdk.auth

import com.belrelia.sdk.auth.models.AXSUserProfile

/**
 * Listener of [AXSAuth] for sign-in and sign-out events, called on the main thread.
 */
interface AuthCallback {
    fun onSignedIn(profile: AXSUserProfile)

    fun onSignedOut()
}
