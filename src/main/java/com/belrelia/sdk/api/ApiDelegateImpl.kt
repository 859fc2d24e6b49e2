/*
 * Answers each ApiDelegate property from the SDK config, the token store, the app-id provider, the
 * LogRocket manager or the SDK version. Every getter reads its source again on each access, so a
 * token stored later is seen without recreating this singleton. A blocked-IP report is pushed onto
 * the message queue as an IpBlocked message.
 */
package com.belrelia.sdk.api

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.AxsSdkMessage
import com.belrelia.sdk.TokenStore
import com.belrelia.sdk.managers.AppIdProvider
import com.belrelia.sdk.shared.models.AXSEnvironment
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.utils.LogRocketManager

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor

import org.koin.core.annotation.Provided
import org.koin.core.annotation.Single

@Single
internal class ApiDelegateImpl(
    @Provided
    private val config: AXSSdk.Config,
    @Provided
    private val tokenStore: TokenStore,
    private val messageQueue: MessageQueue,
    private val appIdProvider: AppIdProvider,
    private val logRocketManager: LogRocketManager
) : ApiDelegate {
    override val env: AXSEnvironment
        get() = config.environment
    override val sdkToken: String?
        get() = tokenStore.sdkToken
    override val clientId: String?
        get() = config.clientId
    override val clientSecret: String?
        get() = config.clientSecret
    override val shortClientId: Int
        get() = config.shortClientId
    override val jwtTokenScope: String?
        get() = tokenStore.jwtTokenScope
    override val axsAppId: String
        get() = appIdProvider.axsAppId
    override val oAuthToken: String?
        get() = tokenStore.oAuthToken
    override val orderHistoryTimeout: Long
        get() = config.orderHistoryRequestTimeout
    override val transferTimeout: Long
        get() = config.transferRequestTimeout
    override val partnerClientId: String
        get() = config.partnerClientId
    override val identityToken: String?
        get() = tokenStore.identityToken

    override val forgetPasswordToken: String?
        get() = tokenStore.forgetPasswordToken
    /**
     * Narrows the interface's nullable String to a non-null one.
     */
    override val version: String
        get() = AXSSdk.version
    override val loginClientId: String?
        get() = tokenStore.loginClientId
    override val loginClientSecret: String?
        get() = tokenStore.loginClientSecret
    override val logRocketInterceptor: Interceptor?
        get() = logRocketManager.interceptor

    /**
     * runBlocking holds the calling thread until send completes, so a caller on the main thread
     * waits for the queue. An interrupt during that wait surfaces as the declared
     * InterruptedException.
     */
    @Throws(InterruptedException::class)
    override fun notifyIpBlocked(url: String) {
        runBlocking { messageQueue.send(AxsSdkMessage.IpBlocked(url)) }
    }
}
