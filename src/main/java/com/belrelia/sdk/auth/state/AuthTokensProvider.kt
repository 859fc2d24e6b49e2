package com.belrelia.sdk.auth.state

import com.belrelia.sdk.auth.cache.CacheManager
import com.belrelia.sdk.auth.managers.ProfileStore
import com.belrelia.sdk.auth.managers.WebLoginFeatureManager
import com.belrelia.sdk.shared.models.AXSAccessToken

/**
 * The tokens the API calls are signed with: the legacy access token of the signed-in profile, and
 * the web log-in's JWT access token while web log-in is on.
 */
internal class AuthTokensProvider(
    private val profileStore: ProfileStore,
    private val cacheManager: CacheManager,
    private val webLoginFeatureManager: WebLoginFeatureManager,
) {
    fun getLegacyToken(): AXSAccessToken? = profileStore.profile?.token

    fun getJwt(): String? =
        cacheManager.jwt.data.value?.accessToken?.takeIf { webLoginFeatureManager.isWebLoginEnabled() }
}
