package com.dranotix.purchase.internal.data.cookie

import android.webkit.CookieManager

/** The cookies the purchase web pages of a market domain read. */
internal interface CookieRepository {

    fun saveAccessTokenCookies(environment: String, tmMarketDomain: String, accessToken: String)

    fun saveMFACookies(tmMarketDomain: String, deviceVerificationToken: String)

    /** Keeps them in the web views' cookie store, for https pages of the domain and its subdomains. */
    class CookieRepositoryImpl(
        private val cookieManager: CookieManager = CookieManager.getInstance()
    ) : CookieRepository {

        override fun saveAccessTokenCookies(environment: String, tmMarketDomain: String, accessToken: String) {
            setCookie(tmMarketDomain, "${environment}_access_token", accessToken)
        }

        override fun saveMFACookies(tmMarketDomain: String, deviceVerificationToken: String) {
            setCookie(tmMarketDomain, "device_verification_token", deviceVerificationToken)
        }

        private fun setCookie(domain: String, name: String, value: String) {
            cookieManager.setCookie("https://$domain", "$name=$value; Domain=$domain; Path=/; Secure")
            cookieManager.flush()
        }
    }
}
