package com.belravel.common.android.bus.events

/** The sign-in flow ended; success tells whether the user is now signed in. */
class AuthFlowCompleteEvent(val message: String?, val success: Boolean)
