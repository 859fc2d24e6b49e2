package com.belrelia.sdk.ui.managers

import androidx.fragment.app.FragmentActivity

/** Gives the script that passes the user's cookie consent to the SDK's web pages. */
interface CookieConsentProvider {
    /** The JavaScript to run when a page starts, or null when there is nothing to pass. */
    fun getConsentDataScript(): String?

    /** Whether the host app lets the user review the cookie consent; the account menu offers it then. */
    val isEnabled: Boolean get() = false

    /** Opens the host app's cookie preferences over [activity]. */
    fun showConsentPreferences(activity: FragmentActivity) {}
}

/** Used when the host app manages no cookie consent: no script is injected. */
class NotSupportedCookieConsentProvider : CookieConsentProvider {
    override fun getConsentDataScript(): String? = null
}
