package com.belrelia.sdk.auth.providers.cookies

/** The web views' cookie store, where the signed-in session's cookies are put and cleared. */
interface CookieProvider {
    fun setCookie(uri: String, value: String)

    fun clearCookies()

    /** Writes pending cookies to storage. */
    fun flushCookies()
}
