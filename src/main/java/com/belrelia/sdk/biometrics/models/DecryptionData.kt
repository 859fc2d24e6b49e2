package com.belrelia.sdk.biometrics.models

/**
 * Cipher text and the initialization vector it was encrypted with, to decrypt with the
 * biometric-bound key named [keyName].
 */
class DecryptionData(
    val config: BiometricPromptConfig,
    val keyName: String,
    val initializationVector: ByteArray,
    val encryptedData: ByteArray,
)
