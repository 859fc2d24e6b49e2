/*
 * Handles PLAY_HAPTICS links. It reads the link's "url" query parameter, downloads that resource
 * on an IO coroutine, builds a vibration from the text, and plays it through the context. resolve
 * returns null on every path, so no Intent is ever produced; playback happens in the background
 * after resolve has returned. Nothing is fetched when the link or context is null, or when the SDK
 * level is below BAKLAVA.
 */
package com.belravel.common.android.ahap.domain

import android.content.Context
import android.content.Intent
import android.os.Build
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Entrypoint for PLAY_HAPTICS urls
 */
class HapticsResolver : AbstractYcUrlResolver() {
    /**
     * The feature names this resolver answers to.
     */
    override fun getFeatures(): Array<String> = arrayOf("PLAY_HAPTICS")

    companion object {
        private const val URL_KEY: String = "url"
    }

    override fun resolve(
        ycUrl: YCUrl?,
        context: Context?,
    ): Intent? {
        if (ycUrl == null) return null
        if (context == null) return null
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.BAKLAVA) {
            return null
        }

        parseYCUrl(ycUrl)
        val actualUrl = ycUrl.getQueryParameter(URL_KEY)

        // Start with fetching data
        val resolverScope = CoroutineScope(Dispatchers.IO)
        // A new scope is made on each call. launch returns at once, so resolve returns before the
        // download finishes.
        resolverScope.launch {
            val connection =
                ConnectionFactory.getConnection(
                    actualUrl,
                    ConnectionFactory.RequestMethod.GET,
                    null,
                    null,
                    null,
                    false,
                    false,
                    false,
                )
            // A failed response stops the job without playing anything.
            if (!connection.successfulResponse()) return@launch
            // The body is decoded as UTF-8, and a missing body becomes empty text.
            val dataString = connection.data?.toString(Charsets.UTF_8) ?: ""

            val vibration =
                getAhapVibrationFromString(
                    context = context,
                    string = dataString,
                )

            vibration?.vibrate(context)
        }

        return null
    }
}
