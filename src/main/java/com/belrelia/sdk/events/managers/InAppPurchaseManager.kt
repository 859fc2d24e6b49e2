package com.belrelia.sdk.events.managers

import org.koin.core.annotation.Factory

/**
 * Use it to verify which Urls should be open with in-app WebView, and which should not.
 */
@Factory
internal class InAppPurchaseManager(
    private val dataProvider: InAppPurchaseDataProvider,
) {

    /**
     * Returns true if [url] can be open with WebView. Otherwise returns false. Here is a list or
     * conditions which must be fulfilled:
     * * [dataProvider.supportedPatterns] must not be empty.
     * * [url] must match any pattern contained in [dataProvider.supportedPatterns] list.
     */
    fun shouldOpenUrlInApp(url: String): Boolean {
        val regexes = dataProvider.supportedPatterns.map { pattern -> pattern.prepareRegex() }

        if (regexes.isEmpty()) return false

        return regexes.any { regex -> regex.matches(url) }
    }

    /**
     * Transform provided pattern to regex.
     */
    private fun String.prepareRegex(): Regex {
        val initialRegex = "((http:\\/\\/)|(https:\\/\\/))?"
        // Dots are escaped before '*' is replaced. '*.a.com' becomes '[^/?#]+\.a\.com', so '*'
        // needs at least one character and stays within the host.
        val regex = replace(".", "\\.")
            .replace("*", "[^/?#]+")
            .replace("/", "\\/")
        val finalRegex = "(\\/.*)?"
        // matches needs the whole URL to fit: an optional http or https scheme, the pattern, then
        // an optional path starting with '/'.
        return "$initialRegex$regex$finalRegex".toRegex()
    }
}
