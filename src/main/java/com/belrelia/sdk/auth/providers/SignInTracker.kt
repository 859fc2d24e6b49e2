package com.belrelia.sdk.auth.providers

import com.belrelia.sdk.auth.models.AXSUserProfile

/** A part of the SDK told when a user has signed in (bound in Koin; AXSAuth calls every one). */
interface SignInTracker {
    fun onSignedIn(profile: AXSUserProfile)
}
