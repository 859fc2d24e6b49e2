package com.belrelia.sdk.auth.api.identity

/**
 * Links this app installation (identity) to a user.
 */
internal data class LinkIdentityPayload(
    val axsAppId: String,
    val userId: String?,
    val shortClientId: Int,
)
