package com.belravel.nba.mobile.util.urlresolver.resolvers

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.belravel.common.android.network.CoroutineNetworkingManager
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.google.gson.Gson
import com.belravel.nba.mobile.util.RequestTemplate
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HttpRequestResolver : AbstractYcUrlResolver() {

    override fun getFeatures(): Array<String> = arrayOf("HTTP_REQUEST")

    /**
     * The link carries the request as JSON ("request") and the URL to run after it ("featureUrl").
     */
    override fun resolve(ycUrl: YCUrl, context: Context): Intent? {
        featureUrl = ycUrl.getQueryParameter("featureUrl")
        Gson().fromJson(ycUrl.getQueryParameter("request"), RequestTemplate::class.java)?.let { resolve(it, context) }
        return null
    }

    @JvmField
    var featureUrl: String? = null

    /**
     * Make an HTTP request in the background and run a second URI when it's done
     *
     */
    fun resolve(requestTemplate: RequestTemplate, context: Context?) {
        // A fresh scope per call, tied to no lifecycle, so resolve returns at once and the work
        // outlives the caller.
        val followUpUrl = featureUrl
        CoroutineScope(Dispatchers.IO).launch {
            val manager = CoroutineNetworkingManager.Builder(requestTemplate.url)
                .setRequestMethod(requestTemplate.getMethod())
                .setAdditionalHeaders(requestTemplate.getHeaders())
                .setParameters(requestTemplate.queryParameters)
                .setDefaultParamaters(true)
                .setGeoParamaters(true)
                .setData(requestTemplate.getData())
                .build()

            // The feature URL is run once the request has completed
            manager.fetchDataFromUrl()

            // featureUrl is read when resolve is called and runs after the request finishes, whatever its outcome;
            // null or empty skips it.
            if (!TextUtils.isEmpty(followUpUrl)) {
                // Runs on the IO thread.
                YCUrlResolver.get().resolveUrl(followUpUrl, context)
            }
        }
    }
}
