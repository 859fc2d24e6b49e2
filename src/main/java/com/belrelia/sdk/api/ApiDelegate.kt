/*
 * Declares the environment, client credentials, tokens, timeouts and app identifiers that network
 * code reads. It also declares an interceptor hook and a way to report a blocked IP. The report
 * may throw InterruptedException, so implementations may block.
 */
package com.belrelia.sdk.api

import com.belrelia.sdk.shared.models.AXSEnvironment

import okhttp3.Interceptor

interface ApiDelegate {
    val env: AXSEnvironment
    val sdkToken: String?
    val clientId: String?
    val clientSecret: String?
    val shortClientId: Int
    val jwtTokenScope: String?
    val axsAppId: String
    val oAuthToken: String?
    val orderHistoryTimeout: Long
    val transferTimeout: Long
    val partnerClientId: String
    val identityToken: String?
    val forgetPasswordToken: String?
    val version: String?
    val loginClientId: String?
    val loginClientSecret: String?
    val logRocketInterceptor: Interceptor?
    @Throws(InterruptedException::class)
    fun notifyIpBlocked(url: String)
}
