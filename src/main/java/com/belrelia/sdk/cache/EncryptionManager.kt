package com.belrelia.sdk.cache

import android.content.Context
import android.util.Base64
import com.belrelia.sdk.analytics.ErrorTracker
import com.google.gson.Gson
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.koin.core.annotation.Single

/**
 * Encrypts cached values with AES-GCM. The key is made once per install and kept in the SDK's
 * private preferences (the platform key store is not available on every host this runs on).
 */
@Single
class EncryptionManager(context: Context, private val errorTracker: ErrorTracker) {

    class EncryptedData(val data: ByteArray, val initializationVector: ByteArray)

    private val prefs = context.getSharedPreferences("axs_sdk_keys", Context.MODE_PRIVATE)
    private val gson = Gson()

    private val key: SecretKey by lazy {
        val stored = prefs.getString(KEY_NAME, null)?.let { decode(it) }
        val bytes = stored ?: ByteArray(KEY_SIZE).also {
            SecureRandom().nextBytes(it)
            prefs.edit().putString(KEY_NAME, encode(it)).apply()
        }
        SecretKeySpec(bytes, "AES")
    }

    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)

    fun encryptData(data: ByteArray): EncryptedData {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        return EncryptedData(cipher.doFinal(data), iv)
    }

    fun decryptData(data: ByteArray, initializationVector: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, initializationVector))
        return cipher.doFinal(data)
    }

    /** Serialises [value] to JSON and encrypts it into one text: iv and data, both Base64. */
    fun <T> encrypt(value: T): String {
        val encrypted = encryptData(gson.toJson(value).toByteArray())
        return encode(encrypted.initializationVector) + SEPARATOR + encode(encrypted.data)
    }

    /** The reverse of [encrypt]; null when the text cannot be read back. */
    fun <T> decrypt(text: String, clz: Class<T>): T? = try {
        val (iv, data) = text.split(SEPARATOR, limit = 2)
        gson.fromJson(String(decryptData(decode(data), decode(iv))), clz)
    } catch (e: Exception) {
        errorTracker.trackError(e, "Failed to decrypt cached value")
        null
    }

    private companion object {
        const val KEY_NAME = "cache_key"
        const val KEY_SIZE = 32
        const val IV_SIZE = 12
        const val TAG_BITS = 128
        const val SEPARATOR = ":"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
    }
}
