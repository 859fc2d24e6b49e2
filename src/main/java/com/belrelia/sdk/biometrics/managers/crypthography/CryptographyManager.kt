package com.belrelia.sdk.biometrics.managers.crypthography

import com.belrelia.sdk.biometrics.models.EncryptedData
import javax.crypto.Cipher

/**
 * Ciphers bound to a key that only a biometric authentication unlocks.
 */
interface CryptographyManager {

    fun getInitializedCipherForEncryption(keyName: String): Cipher

    fun getInitializedCipherForDecryption(keyName: String, initializationVector: ByteArray): Cipher

    fun encryptData(plainText: String, cipher: Cipher): EncryptedData

    fun decryptData(cipherText: ByteArray, cipher: Cipher): String
}
