package com.belrelia.sdk.api

import android.content.Context
import com.belrelia.sdk.R
import com.belrelia.sdk.network.AXSUrlInfo

/**
 * Builds the URLs of one API service. The base URL is a setting: the system property
 * [BASE_URL_PROPERTY] when set (tests and the start command point it at the local stand-in
 * server), else the string resource `axs_api_base_url`. Each service sits under its own path
 * segment, so a URL reads `<base>/<service>/<version>/<path>`.
 */
abstract class HostResolver(
    protected val context: Context,
    protected val apiDelegate: ApiDelegate
) {
    /** The service's path segment under the base URL. */
    protected abstract val service: String

    /** The API version used when a caller gives none. */
    open val version: String = ""

    /** Query parameters every call of this service carries. */
    protected open val query: Map<String, Any?> get() = emptyMap()

    open val host: String
        get() = "${baseUrl(context).trimEnd('/')}/$service"

    fun buildUrl(path: String, version: String = this.version): AXSUrlInfo {
        val segments = listOf(host, version.trim('/'), path.trimStart('/')).filter { it.isNotEmpty() }
        return AXSUrlInfo(segments.joinToString("/"), query)
    }

    companion object {
        const val BASE_URL_PROPERTY = "axs.api.baseUrl"

        /** A URL of a host given whole (not one of the SDK's services), with no version. */
        fun createUrl(url: String, path: String): AXSUrlInfo =
            AXSUrlInfo("${url.trimEnd('/')}/${path.trimStart('/')}", emptyMap())

        fun baseUrl(context: Context): String =
            System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }
                ?: context.getString(R.string.axs_api_base_url)
    }
}
