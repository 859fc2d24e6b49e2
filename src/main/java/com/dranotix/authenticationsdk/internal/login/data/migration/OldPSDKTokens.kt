package com.dranotix.authenticationsdk.internal.login.data.migration

/**
 * The tokens an earlier SDK kept in its plain preferences file, read once to carry a signed-in
 * user over. Expirations are epoch values, 0 when none was kept.
 */
internal data class OldPSDKTokens(
    val archticsMemberId: String?,
    val archticsAccessToken: String?,
    val archticsRefreshToken: String?,
    val archticsAccessTokenExpiration: Long,
    val hostAccessToken: String?,
    val hostRefreshToken: String?,
    val hostAccessTokenExpiration: Long,
    val mfxAccessToken: String?,
    val mfxRefreshToken: String?,
    val mfxAccessTokenExpiration: Long
)
