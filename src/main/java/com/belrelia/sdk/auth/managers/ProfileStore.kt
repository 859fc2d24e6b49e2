/*
 * Keeps the signed-in user profile in the cache and mirrors it into cookies for two domains.
 * storeUserProfile writes the cache, then a token cookie, then an app-id cookie. patchUserProfile
 * reads the cached profile, applies the caller's handler and stores any non-null result through
 * storeUserProfile. signOut only delegates to the cache manager.
 */
package com.belrelia.sdk.auth.managers

import com.belrelia.sdk.auth.cache.CacheManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.providers.cookies.CookieProvider
import com.belrelia.sdk.managers.AppIdProvider
import com.belrelia.sdk.utils.tryOrNull
import com.belrelia.sdk.utils.base64.ByteEncoder
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.net.HttpCookie
import java.nio.charset.Charset
import org.koin.core.annotation.Single

@Single
internal class ProfileStore(
    private val cacheManager: CacheManager,
    private val cookieProvider: CookieProvider,
    private val appIdProvider: AppIdProvider,
    private val byteEncoder: ByteEncoder,
) {

    /**
     * Read live from the cache on each access, so it is null whenever the cache holds no profile,
     * and patchUserProfile then does nothing.
     */
    val profile: AXSUserProfile?
        get() = cacheManager.userProfile.data.value

    /**
     * Stores User Profile to cache and updates cookies.
     */
    fun storeUserProfile(profile: AXSUserProfile) {
        cacheManager.userProfile.setData(profile)
        saveTokenToCookie(profile)
        saveGauTokenToCookie()
    }

    /**
     * @param[patchProfile] a handler that patches the current profile.
     *
     * @return a patched profile on success.
     * */
    fun patchUserProfile(patchProfile: (profile: AXSUserProfile) -> AXSUserProfile?): AXSUserProfile? =
        profile
            ?.let(patchProfile)
            ?.also { storeUserProfile(it) }

    fun signOut() {
        cacheManager.onSignedOut()
    }

    private fun saveTokenToCookie(profile: AXSUserProfile) {
        val token = profile.token

        // Top-level JSON keys are the property names as written, while the nested name and oauth
        // keys come from their SerializedName annotations.
        val content = TokenCookie(
            axsClientID = 1,
            type = COOKIE_TOKEN_TYPE,
            email = profile.email,
            name = TokenCookie.Name(
                firstName = profile.firstName,
                lastName = profile.lastName
            ),
            oauth = TokenCookie.OAuth(
                accessToken = token.accessToken,
                refreshToken = token.refreshToken
            )
        )

        // If JSON building or encoding throws, tryOrNull yields null and no token cookie is
        // written, while storeUserProfile still writes the gau cookies.
        tryOrNull {
            val bytes = Gson().toJson(content)
                .toByteArray(Charset.forName("UTF-8"))
            byteEncoder.encodeToString(bytes)
        }?.let {
            // The same encoded value goes under a different cookie name for each domain.
            val items: List<HttpCookie> = listOf(
                HttpCookie(COOKIE_USER, it).apply { domain = COOKIE_DOMAIN; path = COOKIE_PATH },
                HttpCookie(COOKIE_USER_QA, it).apply { domain = COOKIE_DOMAIN_QA; path = COOKIE_PATH }
            )

            // The cookie's domain doubles as the uri, so the first call gets ".portal.example" and
            // "axsid_user=<value>; Domain=.portal.example; Path=/".
            items.forEach { item ->
                cookieProvider.setCookie(
                    uri = item.domain,
                    value = item.toCookieString()
                )
            }
        }
    }

    private fun saveGauTokenToCookie() {
        val id = appIdProvider.axsAppId

        // Unlike the token cookies, both entries share the name gau and differ only in domain.
        val items: List<HttpCookie> = listOf(
            HttpCookie(COOKIE_USER_GAU, id).apply { domain = COOKIE_DOMAIN; path = COOKIE_PATH },
            HttpCookie(COOKIE_USER_GAU, id).apply { domain = COOKIE_DOMAIN_QA; path = COOKIE_PATH }
        )

        items.forEach { item ->
            cookieProvider.setCookie(
                uri = item.domain,
                value = item.toCookieString()
            )
        }
    }

    /**
     * Only name, value, Domain and Path go into the string; no other cookie attribute is added.
     */
    private fun HttpCookie.toCookieString(): String =
        "$name=$value; Domain=$domain; Path=$path"

    /**
     * Gson serializes this object. saveTokenToCookie always passes 1 for axsClientID and
     * COOKIE_TOKEN_TYPE for type.
     */
    private class TokenCookie(
        val axsClientID: Int?,
        val type: String?,
        val email: String?,
        val name: Name,
        val oauth: OAuth,
    ) {
        data class Name(
            @SerializedName("first") var firstName: String?,
            @SerializedName("last") var lastName: String?
        )

        data class OAuth(
            @SerializedName("access_token") var accessToken: String?,
            @SerializedName("refresh_token") var refreshToken: String?
        )
    }

    private companion object {
        const val COOKIE_USER = "axsid_user"
        const val COOKIE_USER_QA = "qa1_axsid_user"
        const val COOKIE_USER_GAU = "gau"
        const val COOKIE_DOMAIN = ".portal.example"
        const val COOKIE_DOMAIN_QA = ".portal-qa.example"
        const val COOKIE_TOKEN_TYPE = "axsid"
        const val COOKIE_PATH = "/"
    }
}
