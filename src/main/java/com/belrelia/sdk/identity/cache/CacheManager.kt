/*
 * Keeps three values in the "identity" preferences: the identity, encrypted with
 * EncryptionManager; an older plain-JSON copy under its own key; and the last send time. Assigning
 * null removes a key. Writes go through apply(), so they are not awaited.
 */
package com.belrelia.sdk.identity.cache

import com.belrelia.sdk.cache.CacheStorageProvider
import com.belrelia.sdk.cache.EncryptionManager
import com.belrelia.sdk.identity.models.AXSIdentity
import com.google.gson.Gson

/** The identity cache: the identity (encrypted) and when it was last sent. */
class CacheManager(
    cacheStorageProvider: CacheStorageProvider,
    private val encryptionManager: EncryptionManager,
) {
    private val prefs = cacheStorageProvider.preferences("identity")
    private val gson = Gson()

    /**
     * Reads and decrypts on every access. Returns null when nothing is stored.
     */
    var identity: AXSIdentity?
        get() = prefs.getString(KEY_IDENTITY, null)?.let { encryptionManager.decrypt(it, AXSIdentity::class.java) }
        set(value) {
            prefs.edit().apply {
                // Null removes the key, so the getter returns null afterwards.
                if (value == null) remove(KEY_IDENTITY) else putString(KEY_IDENTITY, encryptionManager.encrypt(value))
            }.apply()
        }

    /** The identity as versions before encryption kept it, in plain JSON. */
    var legacyIdentity: AXSIdentity?
        get() = prefs.getString(KEY_LEGACY_IDENTITY, null)?.let {
            // JSON that cannot be parsed reads as null instead of throwing, so
            // EncryptedIdentityMigration sees no legacy identity.
            try {
                gson.fromJson(it, AXSIdentity::class.java)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            prefs.edit().apply {
                if (value == null) remove(KEY_LEGACY_IDENTITY) else putString(KEY_LEGACY_IDENTITY, gson.toJson(value))
            }.apply()
        }

    /**
     * Reads as 0 when never saved. PublishIdentityScheduler treats 0 as never sent.
     */
    var lastIdentityUpdateTime: Long
        get() = prefs.getLong(KEY_UPDATE_TIME, 0L)
        set(value) {
            prefs.edit().putLong(KEY_UPDATE_TIME, value).apply()
        }

    private companion object {
        const val KEY_IDENTITY = "identity_encrypted"
        /**
         * This key differs from the encrypted one, so both entries can exist together until the
         * migration runs.
         */
        const val KEY_LEGACY_IDENTITY = "identity"
        const val KEY_UPDATE_TIME = "identity_update_time"
    }
}
