package com.belrelia.sdk.auth.legacy.ui.login.social

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.R
import com.belrelia.sdk.auth.legacy.R as LegacyR
import com.belrelia.sdk.shared.models.AXSEnvironment

/**
 * Where each social sign-in page lives and where it redirects, for the SDK's environment: the
 * production values in production, the QA ones elsewhere.
 */
class SocialData(context: Context, config: AXSSdk.Config) {
    /** An OAuth page: opened at [authUrl] for [clientId], finishing on [redirectUrl]. */
    data class OAuthData(val authUrl: String, val clientId: String, val redirectUrl: String)

    /** The Plus ID page's host and its API key. */
    data class PlusIdData(val authUrl: String, val apiKey: String)

    private val production = config.environment == AXSEnvironment.PRODUCTION

    val apple = OAuthData(
        authUrl = context.getString(LegacyR.string.axs_apple_auth_url),
        clientId = config.clientId,
        redirectUrl = context.getString(
            if (production) R.string.axs_apple_redirect_url_axs_production else R.string.axs_apple_redirect_url_axs_qa
        ),
    )

    val blizzard = OAuthData(
        authUrl = context.getString(LegacyR.string.axs_blizzard_auth_url),
        clientId = config.clientId,
        redirectUrl = context.getString(
            if (production) R.string.axs_blizzard_redirect_url_production else R.string.axs_blizzard_redirect_url_qa
        ),
    )

    val plusId = PlusIdData(
        authUrl = context.getString(if (production) R.string.axs_plus_id_url_prod else R.string.axs_plus_id_url_qa),
        apiKey = context.getString(LegacyR.string.axs_plus_id_api_key),
    )
}
