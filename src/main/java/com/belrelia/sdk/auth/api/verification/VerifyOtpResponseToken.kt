/*
 * Exposes the token from a verify-OTP response as an extension.
 */
package com.belrelia.sdk.auth.api.verification

internal fun VerifyOtpResponse.toToken() = token
