package com.belravel.nba.mobile.util.urlresolver.resolvers

import android.content.Context
import android.content.Intent

import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.common.android.xml.NodeFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the redirects feed at the path on the league's server, off the calling thread, and
 * resolves the redirect with the id; null when the feed fails or has none for it.
 */
suspend fun resolveDeeplinkRedirect(league: String?, path: String?, resolver: DeeplinkRedirectResolver, id: String?, context: Context?): Intent? {
    val node = withContext(Dispatchers.IO) {
        try {
            val connection = ConnectionFactory.getConnectionNoParameters(BaseConfig.getBaseUrl(league) + (path ?: ""))
            if (connection.successfulResponse()) NodeFactory.nodeFromBytes(connection.data) else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    return resolver.resolveDeepLink(node, id, context)
}
