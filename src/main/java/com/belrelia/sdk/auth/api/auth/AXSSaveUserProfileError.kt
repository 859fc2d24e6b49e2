package com.belrelia.sdk.auth.api.auth

/** An error of saving the user's profile; the profile save may ask for a one-time code first. */
open class AXSSaveUserProfileError : AXSOtpError()
