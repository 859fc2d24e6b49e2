/*
 * Builds the fan account intent from a YCUrl, passing its destination query parameter, or an empty
 * string when the URL or parameter is absent.
 */
package com.belravel.integrations.flashseats.resolvers.fanAccount

import android.content.Context
import android.content.Intent

import com.belrelia.sdk.account.integration.AXSFanAccountEndpoint
import com.belravel.common.android.integrations.IntegrationYCUrlResolver
import com.belravel.common.android.util.YCUrl

class FanAccountResolver: IntegrationYCUrlResolver() {
    override fun resolve(ycUrl: YCUrl?, context: Context?): Intent {

        val integrationEndpoint = AXSFanAccountEndpoint()

        // A null context throws here, before any intent is built.
        return integrationEndpoint.createIntent(context!!, ycUrl?.getQueryParameter("destination") ?: "")
    }

    override fun getFeatures() = arrayOf("AXS_FAN_ACCOUNT")
}
