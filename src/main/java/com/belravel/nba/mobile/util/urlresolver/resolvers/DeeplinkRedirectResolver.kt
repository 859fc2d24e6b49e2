/*
 * Handles the DEEPLINK_REDIRECT feature. resolve reads the path, id and league query parameters.
 * It then blocks on a suspending redirect lookup, passing in this resolver. resolveDeepLink turns
 * a Redirects XML node plus an id into a redirect link and sends it back through the global
 * resolver.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers

import android.content.Context
import android.content.Intent

import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.data.Redirects
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

import kotlinx.coroutines.runBlocking

class DeeplinkRedirectResolver : AbstractYcUrlResolver() {

    override fun resolve(ycUrl: YCUrl, context: Context): Intent? {
        parseYCUrl(ycUrl)
        val path: String = ycUrl.getQueryParameter("path")
        val id: String = ycUrl.getQueryParameter("id")
        val league: String = ycUrl.getQueryParameter("league")
        // runBlocking holds the calling thread until the suspending lookup returns, so the Intent
        // result is available synchronously.
        return runBlocking{ resolveDeeplinkRedirect(league, path, this@DeeplinkRedirectResolver, id, context) }
    }

    fun resolveDeepLink(node: Node?, id: String?, context: Context?): Intent? {
        // A null node, a node with no Redirects child, or an id with no matching redirect all
        // produce null.
        if (node == null) return null
        if (node.hasChildWithName("Redirects")) {
            val redirectsNode = node.getChildWithName("Redirects")
            val redirectUrl = Redirects(redirectsNode).getRedirectYCUrl(id)
            if (redirectUrl != null) {
                // The redirect goes through the singleton resolver with the default PUSH_TOP
                // launch type.
                return YCUrlResolver.get().resolveUrl(redirectUrl, context)
            }
        }
        return null
    }

    override fun getFeatures(): Array<String> {
        return arrayOf("DEEPLINK_REDIRECT")
    }

}
