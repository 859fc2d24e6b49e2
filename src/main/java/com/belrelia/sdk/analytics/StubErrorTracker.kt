/*
 * A Koin singleton that writes breadcrumbs as debug entries and errors as error entries under one
 * tag, with any data appended.
 */
package com.belrelia.sdk.analytics

import android.util.Log
import org.koin.core.annotation.Single

/**
 * Writes breadcrumbs and errors to the device log; no crash-reporting backend is attached.
 */
@Single
class StubErrorTracker : ErrorTracker {
    override fun log(message: String, vararg data: Pair<String, Any?>) {
        Log.d(TAG, format(message, data))
    }

    override fun trackError(error: Throwable, message: String?, vararg data: Pair<String, Any?>) {
        // The text falls back to the throwable's message, then to "error".
        Log.e(TAG, format(message ?: error.message ?: "error", data), error)
    }

    /**
     * With data ("a" to 1, "b" to null) the text becomes "msg {a=1, b=null}"; with no data it
     * stays bare.
     */
    private fun format(message: String, data: Array<out Pair<String, Any?>>) =
        if (data.isEmpty()) message else message + data.joinToString(prefix = " {", postfix = "}") { "${it.first}=${it.second}" }

    private companion object {
        const val TAG = "AXSSdk"
    }
}
