/*
 * Wraps the profile and social-account requests of ProfileApi so each one comes back as a Result.
 * Each request is handed to the inherited call together with the mapper that fits its response.
 * The profile path uses ProfileMapper, and both Facebook paths use SocialResponseMapper to yield a
 * map of social type to linked account. No state is kept between calls.
 */
package com.belrelia.sdk.auth.api

import com.belrelia.sdk.api.BaseRepository
import com.belrelia.sdk.auth.api.profile.ProfileApi
import com.belrelia.sdk.auth.api.profile.mappers.ProfileMapper
import com.belrelia.sdk.auth.api.profile.mappers.SocialResponseMapper
import com.belrelia.sdk.auth.models.AXSSocialType
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.shared.models.AXSAccessToken

import org.koin.core.annotation.Factory

/**
 * PROFILE API REPO
 */
@Factory
internal class ProfileRepository(
    private val profileApi: ProfileApi,
    private val profileMapper: ProfileMapper,
    private val socialResponseMapper: SocialResponseMapper,
) : BaseRepository() {

    /**
     * Get User Profile
     */
    suspend fun loadUserProfile(accessToken: AXSAccessToken): Result<AXSUserProfile> =
        this.call(profileMapper) {
            // The passed token is copied onto the profile only when the Result is a success, so
            // the returned profile carries the token it was fetched with.
            profileApi.getUserProfile(accessToken)
        }.map { profile ->
            profile.copy(
                token = accessToken,
            )
        }

    /**
     * Connect Facebook Account
     */
    suspend fun connectFacebook(fbUserId: String): Result<Map<AXSSocialType, AXSUserProfile.Social>> = this.call(socialResponseMapper) {
        // Only the Facebook id is sent; email and the private-email flag stay null for this social
        // type.
        profileApi.connectSocialAccount(
            type = AXSSocialType.Facebook,
            id = fbUserId,
            email = null,
            isPrivateEmail = null,
        )
    }

    /**
     * Disconnect Facebook Account
     */
    suspend fun disconnectFacebook(): Result<Map<AXSSocialType, AXSUserProfile.Social>> {
        return this.call(socialResponseMapper) {
            // Unlike connecting, only the social type is sent here, and the response is mapped
            // into the same map shape.
            profileApi.disconnectSocialAccount(AXSSocialType.Facebook)
        }
    }
}
