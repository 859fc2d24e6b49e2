package com.belrelia.sdk.identity.api

/** Body of the device identity request. */
data class PostIdentityPayload(
    val appId: String,
    val protocolVersion: String,
    val deviceName: String,
    val deviceOS: String,
    val deviceType: String,
    val appVersion: String,
    val carrier: String?,
    val clientId: Int,
)
