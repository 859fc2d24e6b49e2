package com.belrelia.sdk.auth.api.auth

/** An error of verifying a one-time code (a wrong or expired code is refused). */
open class AXSVerifyOtpError : AXSOtpError()
