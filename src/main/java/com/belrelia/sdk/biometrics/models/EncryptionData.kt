package com.belrelia.sdk.biometrics.models

/**
 * Plain text to encrypt with the biometric-bound key named [keyName].
 */
data class EncryptionData(
    val config: BiometricPromptConfig,
    val keyName: String,
    val data: String,
)
