/*
 * Receives log breadcrumbs and errors, each with optional key-value data.
 */
package com.belrelia.sdk.analytics

interface ErrorTracker {
    fun log(message: String, vararg data: Pair<String, Any?>)

    fun trackError(error: Throwable, message: String? = null, vararg data: Pair<String, Any?>)
}
