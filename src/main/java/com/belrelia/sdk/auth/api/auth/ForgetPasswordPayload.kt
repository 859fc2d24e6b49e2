/*
 * Pairs an email with a locale; as a plain class, its equality is by reference.
 */
package com.belrelia.sdk.auth.api.auth

class ForgetPasswordPayload(
    val email: String,
    val locale: String,
)
