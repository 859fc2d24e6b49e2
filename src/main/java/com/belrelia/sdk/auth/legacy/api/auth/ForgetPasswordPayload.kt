/*
 * Holds the email and locale sent with a forgotten-password request.
 */
package com.belrelia.sdk.auth.legacy.api.auth

class ForgetPasswordPayload(
    val email: String,
    val locale: String,
)
