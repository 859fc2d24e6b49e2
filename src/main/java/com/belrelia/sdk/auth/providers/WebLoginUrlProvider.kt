package com.belrelia.sdk.auth.providers

import android.content.Context
import android.net.Uri
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.auth.AXSAuthConfig
import com.belrelia.sdk.identity.managers.IdentityManager
import com.belrelia.sdk.managers.AppIdProvider
import com.belrelia.sdk.regions.managers.RegionsManager
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named
import org.koin.core.annotation.Provided

/**
 * Builds the web login page URL (OAuth authorization code with a PKCE challenge) and the URL the
 * page redirects to when the sign-in completes.
 */
@Factory
class WebLoginUrlProvider(
    private val context: Context,
    @Provided private val config: AXSSdk.Config,
    private val authConfig: AXSAuthConfig,
    private val appIdProvider: AppIdProvider,
    @Named("Login") private val hostResolver: HostResolver,
    private val regionsManager: RegionsManager,
    private val identityManager: IdentityManager,
) {

    /**
     * The authorize URL for [codeChallenge]; the client is the auth config's login client when set,
     * else the SDK's client.
     */
    fun getLoginUrl(codeChallenge: String): String {
        val url = hostResolver.buildUrl("connect/authorize")
        val builder = Uri.parse(url.url).buildUpon()
        url.query.forEach { (key, value) -> value?.let { builder.appendQueryParameter(key, it.toString()) } }
        builder
            .appendQueryParameter("client_id", authConfig.loginClientId ?: config.clientId)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("scope", "openid offline_access")
            .appendQueryParameter("redirect_uri", getLoginRedirectUrl())
            .appendQueryParameter("code_challenge", codeChallenge)
            .appendQueryParameter("code_challenge_method", "S256")
            .appendQueryParameter("axs_app_id", appIdProvider.axsAppId)
            .appendQueryParameter("device_name", identityManager.getCurrentIdentity().deviceName)
            .appendQueryParameter("region", regionsManager.current.regionId)
        authConfig.style?.let { builder.appendQueryParameter("style", it) }
        return builder.build().toString()
    }

    /** The end-session page of the web log-in, which redirects to [getLogoutRedirectUrl] when done. */
    fun getLogoutUrl(): String {
        val url = hostResolver.buildUrl("connect/endsession")
        val builder = Uri.parse(url.url).buildUpon()
        url.query.forEach { (key, value) -> value?.let { builder.appendQueryParameter(key, it.toString()) } }
        builder
            .appendQueryParameter("client_id", authConfig.loginClientId ?: config.clientId)
            .appendQueryParameter("post_logout_redirect_uri", getLogoutRedirectUrl())
        return builder.build().toString()
    }

    fun getLogoutRedirectUrl(): String = "${context.packageName}://logout/callback"

    /**
     * The app's own scheme, so the login page's completion is caught by the web view.
     */
    fun getLoginRedirectUrl(): String = "${context.packageName}://login/callback"
}
