/*
 * Holds a phone number and its numeric country code as one internal payload.
 */
package com.belrelia.sdk.auth.api.accounts

internal data class SendMagicLinkPayload(val phoneNumber: String, val countryCode: Int)
