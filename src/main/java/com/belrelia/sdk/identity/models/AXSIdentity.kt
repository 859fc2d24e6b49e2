package com.belrelia.sdk.identity.models

/** This install as the identity service knows it: its app id and the device it runs on. */
data class AXSIdentity(
    val axsAppId: String,
    val deviceName: String,
    val operatingSystem: String,
    val type: String,
    val appVersion: String,
    val carrier: String?,
    val externalIdentity: Map<String, String>? = null,
    val userId: String? = null,
)
