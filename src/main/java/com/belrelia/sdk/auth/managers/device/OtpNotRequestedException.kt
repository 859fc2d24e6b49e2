/*
 * Error type whose fixed message says an OTP must be requested first.
 */
package com.belrelia.sdk.auth.managers.device

internal class OtpNotRequestedException : Throwable("You should request OTP first")
