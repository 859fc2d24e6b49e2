/*
 * Builds AES/GCM ciphers over a 256-bit AES key that the Android key store holds under a
 * caller-chosen name, and creates that key the first time the name is used. An encryption cipher
 * is fetched first, unlocked by biometric authentication and then passed to encryptData, whose
 * result carries the IV the provider chose. Decryption rebuilds a cipher from the same key name
 * and that IV.
 */
package com.belrelia.sdk.biometrics.managers.crypthography

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.belrelia.sdk.biometrics.models.EncryptedData
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * AES/GCM with a key kept in the Android key store, usable only after the user authenticates
 * with biometrics.
 */
class CryptographyManagerImpl : CryptographyManager {

    private companion object {
        const val ANDROID_KEYSTORE = "AndroidKeyStore"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val KEY_SIZE = 256
        const val TAG_LENGTH = 128
    }

    /**
     * No IV is given here, so the provider picks one at init; encryptData reads it back from
     * cipher.iv so it can be stored with the cipher text.
     */
    override fun getInitializedCipherForEncryption(keyName: String): Cipher =
        Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey(keyName)) }

    override fun getInitializedCipherForDecryption(keyName: String, initializationVector: ByteArray): Cipher =
        Cipher.getInstance(TRANSFORMATION).apply {
            // The key name and IV must be the ones used for encryption, or doFinal fails the GCM
            // tag check instead of returning wrong text.
            init(Cipher.DECRYPT_MODE, getOrCreateSecretKey(keyName), GCMParameterSpec(TAG_LENGTH, initializationVector))
        }

    /**
     * The cipher must already be unlocked by authentication, since the key is generated with user
     * authentication required.
     */
    override fun encryptData(plainText: String, cipher: Cipher): EncryptedData =
        EncryptedData(cipher.doFinal(plainText.toByteArray(Charsets.UTF_8)), cipher.iv)

    override fun decryptData(cipherText: ByteArray, cipher: Cipher): String =
        String(cipher.doFinal(cipherText), Charsets.UTF_8)

    /**
     * An existing entry under keyName is reused as it is, and the spec below applies only when no
     * key exists yet; load(null) must run before the store can be queried.
     */
    private fun getOrCreateSecretKey(keyName: String): SecretKey {
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        (keyStore.getKey(keyName, null) as? SecretKey)?.let { return it }

        val spec = KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(KEY_SIZE)
            .setUserAuthenticationRequired(true)
            .build()
        // generateKey also saves the key in the Android key store under keyName, so the next call
        // finds it instead of creating another.
        return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE).run {
            init(spec)
            generateKey()
        }
    }
}
