package com.belrelia.sdk.ui.managers

/** Gives the script that passes the user's cookie consent to the SDK's web pages. */
interface CookieConsentProvider {
    /** The JavaScript to run when a page starts, or null when there is nothing to pass. */
    fun getConsentDataScript(): String?
}

/** Used when the host app manages no cookie consent: no script is injected. */
class NotSupportedCookieConsentProvider : CookieConsentProvider {
    override fun getConsentDataScript(): String? = null
}
