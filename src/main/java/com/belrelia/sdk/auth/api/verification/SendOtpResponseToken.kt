/*
 * Exposes the token from a send-OTP response as an extension.
 */
package com.belrelia.sdk.auth.api.verification

internal fun SendOtpResponse.toToken() = token
