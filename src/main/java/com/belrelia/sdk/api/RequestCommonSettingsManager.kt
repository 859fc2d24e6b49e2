package com.belrelia.sdk.api

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.managers.AppIdProvider
import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.utils.LogRocketManager
import com.belrelia.sdk.utils.tryOrNull
import java.net.URLEncoder
import java.util.Locale
import kotlin.collections.setOfNotNull
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.annotation.Provided
import org.koin.core.annotation.Single

/**
 * Manages common settings for AXS API requests, including headers, query parameters,
 * user agents, and OkHttp interceptors.
 */
@Single
class RequestCommonSettingsManager(
    @Provided private val config: AXSSdk.Config,
    private val loginTokensProvider: LoginTokensProvider,
    private val appIdProvider: AppIdProvider,
    private val logRocketManager: LogRocketManager,
    private val context: Context,
    private val ipBlockedInterceptor: IpBlockedInterceptor,
    appInfoManager: AppInfoManager,
) {
    /** Computed once because it never changes */
    private val baggageHeaderValue =
        if (appInfoManager.isAxsApp()) "axs-app=android" else {
            "axs-app=android,axs-client-id=${config.clientId}"
        }

    /**
     * Returns the current locale as a string (e.g., "en-US").
     */
    fun getLocale() =
        Locale.getDefault().toString().replace('_', '-')

    /** Lazily creates and stores user agent strings for requests */
    private val userAgents by lazy {
        // Either lookup failing drops the app entry; the SDK entry is always present.
        val packageInfo =
            tryOrNull { context.applicationContext.packageManager.getPackageInfo(context.packageName, 0) }
        val appName =
            tryOrNull { context.applicationContext.applicationInfo.loadLabel(context.packageManager) }

        // Build user-agent strings from app name/version and SDK version
        setOfNotNull(
            appName?.let { name ->
                packageInfo?.versionName?.let { version ->
                    "${URLEncoder.encode(name.toString(), Charsets.UTF_8.name())}/$version"
                }
            },
            "AXSSDK/${AXSSdk.version}",
        )
    }

    /**
     * Creates a [RequestBuilderScope] for building and customizing [AXSRequest] instances
     * with common settings applied.
     */
    fun <Data, Error> create(axsRequest: () -> AXSRequest<Data, Error>): RequestBuilderScope<Data, Error> =
        RequestBuilderScope(axsRequest())

    /**
     * Inner class to provide a builder scope for [AXSRequest] requests,
     * automatically applying common headers, query parameters, and interceptors.
     */
    inner class RequestBuilderScope<Data, Error>(
        private val request: AXSRequest<Data, Error>,
    ) {
        init {
            // Baggage is always overwritten, while the query values below keep whatever the caller
            // already set.
            request.headers.put(HEADER_BAGGAGE, baggageHeaderValue)
            request.query.putIfAbsent(QUERY_LOCALE, getLocale())
            request.query.putIfAbsent(QUERY_APP_ID, appIdProvider.axsAppId)
            request.query.putIfAbsent(QUERY_CLIENT_ID, config.shortClientId.toString())
            // Network interceptors run after OkHttp fills in its default User-Agent, so this sees
            // and keeps that value; each scope builds a new client with the interceptor added.
            request.client = request.client
                .newBuilder()
                .addNetworkInterceptor { chain -> updateUserAgent(chain) }
                .build()
        }

        /** Updates the User-Agent header in the request chain */
        private fun updateUserAgent(chain: Interceptor.Chain): Response {
            val currentUserAgent = chain.request().headers[USER_AGENT] ?: ""
            // The set drops duplicates; with name "My App" this gives "My+App/<versionName>
            // AXSSDK/<sdk version> <current agent>".
            val newUserAgent = (userAgents + currentUserAgent).joinToString(" ")

            return chain.proceed(
                chain
                    .request()
                    .newBuilder()
                    .header(USER_AGENT, newUserAgent)
                    .build()
            )
        }

        /**
         * Adds required parameters to the request.
         */
        fun addRequiredParameters(accessTokenRequired: Boolean = true): RequestBuilderScope<Data, Error> {
            // Delegates to the outer extension, which also adds the LogRocket and IP-blocked
            // interceptors.
            request.addRequiredParameters(accessTokenRequired)
            return this
        }

        /**
         * Adds the LogRocket interceptor to the request.
         */
        fun addLogRocketInterceptor(): RequestBuilderScope<Data, Error> {
            // No-op when LogRocket has no interceptor; addRequiredParameters adds the same
            // interceptor too.
            logRocketManager.interceptor?.let { interceptor ->
                request.client = request.client
                    .newBuilder()
                    .addInterceptor(interceptor)
                    .build()
            }
            return this
        }

        /** Adds a "version" query parameter to the request */
        fun addVersionQuery(): RequestBuilderScope<Data, Error> {
            // Unlike the common values, this replaces any caller-supplied version.
            request.query[QUERY_VERSION] = AXSSdk.version
            return this
        }

        /** Adds a "Content-Type" header to the request */
        fun addDefaultContentTypeHeader(): RequestBuilderScope<Data, Error> {
            request.headers.putIfAbsent(HEADER_CONTENT_TYPE, HEADER_CONTENT_TYPE_VALUE)
            return this
        }

        /** Builds and returns the final [AXSRequest] */
        fun build(): AXSRequest<Data, Error> = request
    }

    /**
     * Extension function to add required headers, query parameters, and interceptors to the request.
     */
    fun <Data, Error> AXSRequest<Data, Error>.addRequiredParameters(
        accessTokenRequired: Boolean = true,
    ): AXSRequest<Data, Error> {
        // Add access token query parameter if required
        if (accessTokenRequired) {
            // An access_token already on the request is kept.
            query.putIfAbsent(QUERY_ACCESS_TOKEN, loginTokensProvider.sdkToken)
        }

        // Add site ID, content type, and character set headers
        query.putIfAbsent(QUERY_SITE_ID, "1")
        // Same default as addDefaultContentTypeHeader; a caller's Content-Type wins.
        headers.putIfAbsent(HEADER_CONTENT_TYPE, HEADER_CONTENT_TYPE_VALUE)
        headers.putIfAbsent(HEADER_ACCEPT_CHARSET, "UTF-8")

        addRequiredInterceptors()
        return this
    }

    /**
     * Adds required OkHttp interceptors for logging and IP blocking.
     */
    private fun <Data, Error> AXSRequest<Data, Error>.addRequiredInterceptors(): AXSRequest<Data, Error> {
        // Building from the current client keeps interceptors added earlier, including the
        // User-Agent one; LogRocket runs before the IP-blocked check.
        val builder = client.newBuilder()

        logRocketManager.interceptor?.let { interceptor ->
            builder.addInterceptor(interceptor)
        }

        builder.addInterceptor(ipBlockedInterceptor)
        client = builder.build()
        return this
    }

    companion object {
        private const val QUERY_APP_ID = "axsAppId"
        private const val QUERY_LOCALE = "locale"
        private const val QUERY_CLIENT_ID = "clientId"
        private const val QUERY_ACCESS_TOKEN = "access_token"
        private const val QUERY_SITE_ID = "siteId"
        private const val QUERY_VERSION = "version"
        private const val HEADER_BAGGAGE = "baggage"
        private const val HEADER_CONTENT_TYPE = "Content-Type"
        private const val HEADER_CONTENT_TYPE_VALUE = "application/json; charset=UTF-8"
        private const val HEADER_ACCEPT_CHARSET = "Accept-Charset"
        private const val USER_AGENT = "User-Agent"
    }
}
