package com.belrelia.sdk.auth.cache

/**
 * Holder class for biometrics-protected data and the initialization vector it was encrypted with
 */
data class BiometricsData(
    val data: String,
    val initializationVector: String,
)
