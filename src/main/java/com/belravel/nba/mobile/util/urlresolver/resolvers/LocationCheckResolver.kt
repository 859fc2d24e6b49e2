/*
 * Handles LOCATION_CHECK. It asks a location server whether the device is in the home market or at
 * the venue, then resolves one of the link's allow, deny or unknown URLs. The request runs on an
 * IO coroutine, so resolve returns null at once. Navigation happens later from that background
 * thread through resolveUrls. A failed response or any exception routes to errorUrl instead.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LocationCheckResolver : AbstractYcUrlResolver() {
    override fun resolve(ycUrl : YCUrl, context: Context): Intent? {
        parseYCUrl(ycUrl)

        var allowUrl: String? = ycUrl.getQueryParameter("allowUrl")
        var denyUrl: String? = ycUrl.getQueryParameter("denyUrl")
        var unknownUrl: String? = ycUrl.getQueryParameter("unknownUrl")
        var errorUrl: String? = ycUrl.getQueryParameter("errorUrl")
        // Lowercasing lets "Market" or "MARKET" select the market branch below.
        val locationType: String = ycUrl.getQueryParameter("locationType").lowercase(Locale.ROOT)
        var serverUrl: String? = ycUrl.getQueryParameter("serverUrl");
        // Relative server paths are resolved against the configured base URL
        if(!serverUrl.isNullOrBlank()){
            // Any value containing "https" is used as is. A value such as "/api/location" becomes
            // the base URL plus "/api/location".
            if(!serverUrl.contains("https"))
                serverUrl = Config.getBaseUrl() + serverUrl
        } else {
            // With no serverUrl parameter, the default endpoint on the configured base URL is
            // queried.
            serverUrl = Config.getBaseUrl() + "/Home/YinzNode"
        }

        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Works on a copy, so adding or removing the token never alters the shared default
                // headers.
                var headers = HashMap(ConnectionFactory.DEFAULT_HEADERS)
                // The segmentation token is sent only to the configured base host. For any other
                // host it is removed in case the defaults carry it.
                if (isBaseUrlHost(serverUrl)) {
                    if (BelravelAccountManager.getSegmentationToken() != null) {
                        headers["X-BelraVel-Segmentation-Token"] =
                            BelravelAccountManager.getSegmentationToken().token
                    }
                } else {
                    headers.remove("X-BelraVel-Segmentation-Token")
                }
                val connection = ConnectionFactory.getConnection(
                    serverUrl,
                    ConnectionFactory.RequestMethod.GET,
                    null, headers, null, true, false, true
                )
                if (connection.successfulResponse()) {
                    // The attributes are read from the YinzNode child; if that child is absent,
                    // the resulting exception is caught below and errorUrl is used.
                    val node = NodeFactory.nodeFromBytes(connection.data).getChildWithName("YinzNode")

                    var market = node.getAttributeWithName("InHomeMarket")
                    var siteScope = node.getAttributeWithName("VenueStatus")
                    // Status codes: "I" inside, "O" outside, "U" unknown
                    if (locationType.isNullOrBlank() || locationType == "market") {
                        market?.let {
                            // A status other than I, O or U, or a missing attribute, resolves
                            // nothing at all, not even errorUrl.
                            when (market) {
                                "I" -> resolveUrls(allowUrl,context)
                                "O" -> resolveUrls(denyUrl,context)
                                "U" -> resolveUrls(unknownUrl,context)
                            }
                        }
                    }else {
                        when (siteScope) {
                            "I" -> resolveUrls(allowUrl,context)
                            "O" -> resolveUrls(denyUrl,context)
                            "U" -> resolveUrls(unknownUrl,context)
                        }
                    }
                }else{
                    // Any unsuccessful response goes to errorUrl.
                    resolveUrls(errorUrl,context)
                }
            }catch (e:Exception){
                e.printStackTrace()
                resolveUrls(errorUrl,context)
            }
        }
        // Always null, because the outcome is delivered asynchronously through resolveUrls.
        return null
    }

    /**
     * Compares hosts case-insensitively. A blank URL or an unparseable host on either side gives
     * false, which strips the token.
     */
    private fun isBaseUrlHost(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val host = Uri.parse(url).host ?: return false
        val baseHost = Uri.parse(Config.getBaseUrl()).host ?: return false
        return host.equals(baseHost, ignoreCase = true)
    }

    fun resolveUrls(url: String?, context: Context?) {
        // Blank or missing target URLs are skipped silently; others go through the singleton with
        // the default launch type.
        if (!url.isNullOrBlank())
            YCUrlResolver.get().resolveUrl(url, context)
    }

    override fun getFeatures(): Array<String> {
        return arrayOf("LOCATION_CHECK")
    }
}
