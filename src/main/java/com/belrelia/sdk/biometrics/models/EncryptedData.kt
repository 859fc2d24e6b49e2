package com.belrelia.sdk.biometrics.models

/**
 * The result of an encryption: cipher text and the initialization vector needed to decrypt it.
 */
class EncryptedData(
    val data: ByteArray,
    val initializationVector: ByteArray,
)
