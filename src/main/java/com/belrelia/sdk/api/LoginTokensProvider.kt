/*
 * Gives read access to the SDK, OAuth and forgotten-password tokens.
 */
package com.belrelia.sdk.api

interface LoginTokensProvider {
    val sdkToken: String?
    val oAuthToken: String?
    val forgetPasswordToken: String?
}
