/*
 * Wraps Android's Uri parsing and building in one Koin singleton so callers can build, read and
 * compare URLs without using Uri directly. Builders start from a parsed string, then append query
 * parameters or replace the path and query. Readers take scheme, host, path and parameters from a
 * Uri that is already parsed.
 */
package com.belrelia.sdk.managers

import android.net.Uri
import org.koin.core.annotation.Single

@Single
class UrlManager {

    fun addQueryParameters(url: String, vararg parameters: Pair<String, String>): String {
        val uriBuilder = parse(url).buildUpon() ?: return url
        parameters.forEach {
            // appendQueryParameter adds rather than replaces, so a name already in url or passed
            // twice appears twice.
            uriBuilder.appendQueryParameter(it.first, it.second)
        }
        return uriBuilder.build()?.toString() ?: url
    }

    fun encode(url: String): String = Uri.encode(url)
    fun decode(url: String): String = Uri.decode(url)

    fun createUri(uri: String) = Uri.parse(uri)

    fun createUri(uri: String, path: List<String>, query: Map<String, String>): Uri {
        val uriBuilder = createUri(uri)
            .buildUpon()
            .path(path.joinToString("/"))

        query.entries.forEach { (name, value) ->
            uriBuilder.appendQueryParameter(name, value)
        }

        return uriBuilder.build()
    }

    fun getQueryParameter(uri: Uri, name: String): String? = uri.getQueryParameter(name)

    fun getQueryParameters(uri: Uri): Map<String, String?> = uri.queryParameterNames
        .associateWith {
            uri.getQueryParameter(it)
        }

    fun getScheme(uri: Uri) = uri.scheme
    fun getHost(uri: Uri): String? = uri.host?.removePrefix("www.")?.trimEnd('/')

    fun getHost(uri: String): String? {
        val uri = parse(uri)
        return getHost(uri)
    }

    fun getPath(uri: Uri): String? = uri.path
    fun getPathSegments(uri: Uri): List<String> = uri.pathSegments
    fun getFragment(uri: Uri): String? = uri.fragment

    /**
     * Query and fragment are ignored, so URLs that differ only in parameters still match.
     */
    fun matches(uri1: Uri, uri2: Uri): Boolean {
        val propertiesToCompare = listOf<(Uri) -> Any?>(
            { it.scheme },
            { it.authority },
            { it.path },
        )

        return propertiesToCompare.all { property -> property(uri1) == property(uri2) }
    }

    /**
     * Overwrites both path and query; passing null for query leaves the result with no query.
     */
    fun format(uri: Uri, path: String, query: String?): Uri = uri.buildUpon()
        .path(path)
        .query(query)
        .build()

    fun parse(url: String) = Uri.parse(url)
}
