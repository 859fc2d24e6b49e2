/*
 * Stores and reads login tokens per API key and auth source in an encrypted preferences file, and
 * reads tokens that an older SDK left in a plain preferences file. Each entry key joins the API
 * key, the source's string form and an AuthType name with no separator. The device-verified MFA
 * token is the exception: its key leaves out the source. If the encrypted file cannot be created,
 * every read on it returns null and every write or clear on it does nothing. clearAll wipes the
 * encrypted, old and user-detail files, then deletes the app cache folder.
 */
package com.dranotix.authenticationsdk.internal.login.data

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.internal.di.Qualifiers
import com.dranotix.authenticationsdk.internal.login.data.migration.OldPSDKTokens

import java.io.IOException
import java.security.GeneralSecurityException
import java.time.LocalDateTime
import java.time.ZoneOffset

import javax.inject.Inject

import timber.log.Timber

internal interface AuthRepository {

    fun saveAuthData(
        apiKey: String,
        source: AuthSource,
        authType: AuthType,
        value: Any
    )

    fun getAuthData(
        apiKey: String,
        source: AuthSource,
        authType: AuthType
    ): String?

    fun getTokenExpirationDate(apiKey: String, source: AuthSource): LocalDateTime?

    fun saveDeviceVerifiedMFAToken(
        apiKey: String,
        token: String?
    )

    fun getDeviceVerifiedMFAToken(
        apiKey: String
    ): String?

    fun clearAuthData(apiKey: String, source: AuthSource, authType: AuthType)

    fun clearAll()

    fun getOldPSDKTokens(): OldPSDKTokens

    /**
     * sharedPrefFileName names the encrypted file, so instances built with different names keep
     * separate token sets.
     */
    class AuthRepositoryImpl @Inject constructor(
        private val applicationContext: Context,
        @Qualifiers.CommonSharedPreferences
        sharedPrefFileName: String
    ) : AuthRepository {

        /**
         * The old SDK's token file is only read and cleared by this class, never written.
         */
        private val oldPSDKAuthFile = "authorization_tokens_shared_preferences_file"

        /**
         * Lazy, so the old file is opened only on the first getOldPSDKTokens or clearAll call.
         */
        private val oldsSharedPreferences: SharedPreferences by lazy {
            applicationContext.getSharedPreferences(
                oldPSDKAuthFile,
                Context.MODE_PRIVATE
            )
        }

        /**
         * Built once at construction. The master key is fetched or created in the Android
         * keystore; key names are encrypted with AES256-SIV and values with AES256-GCM.
         */
        private val sharedPreferences: SharedPreferences? = try {
            EncryptedSharedPreferences.create(
                sharedPrefFileName,
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                applicationContext,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: GeneralSecurityException) {
            // A keystore or crypto failure leaves the repository without encrypted storage instead
            // of failing construction, so every later read returns null.
            null
        } catch (e: IOException) {
            // A file access failure while creating the store is handled the same way.
            null
        }

        /**
         * Plain file of user details that this class touches only to clear it in clearAll.
         */
        private val userDataPreferences: SharedPreferences? =
            applicationContext.getSharedPreferences(
                "NON_SENSITIVE_USER_DETAILS",
                Context.MODE_PRIVATE
            )

        override fun saveAuthData(
            apiKey: String,
            source: AuthSource,
            authType: AuthType,
            value: Any
        ) {
            sharedPreferences?.let { sharedPref ->
                with(sharedPref.edit()) {
                    // For example, the ACCESS_TOKEN entry is keyed by the API key, then the
                    // source's toString, then ACCESS_TOKEN, all run together.
                    val key = "$apiKey$source$authType"
                    // Only String, Boolean, Int and Long values are written; a value of any other
                    // type adds nothing, though apply still commits the edit.
                    when (value) {
                        is String -> putString(key, value)
                        is Boolean -> putBoolean(key, value)
                        is Int -> putInt(key, value)
                        is Long -> putLong(key, value)
                    }
                    // apply makes the value visible to reads at once but writes it to disk
                    // asynchronously.
                    apply()
                }
            }
        }

        override fun getAuthData(apiKey: String, source: AuthSource, authType: AuthType): String? {
            val key = "$apiKey$source$authType"
            // Returns null when the key is absent or encrypted storage is unavailable.
            return sharedPreferences?.getString(key, null)
        }

        override fun getTokenExpirationDate(apiKey: String, source: AuthSource): LocalDateTime? {
            // Reads the epoch-seconds value that AuthDataSaver stores under
            // ACCESS_TOKEN_EXPIRATION.
            val key = "$apiKey$source${AuthType.ACCESS_TOKEN_EXPIRATION}"
            // -1 is the default for a missing key, so both an absent entry and a stored -1 give
            // null.
            return sharedPreferences?.getLong(key, -1L)?.run {
                takeIf { it != -1L }?.let {
                    // Epoch seconds are read as UTC with zero nanoseconds; for example, 86400
                    // gives midnight one day after the epoch. The result is logged at info level.
                    LocalDateTime.ofEpochSecond(it, 0, ZoneOffset.UTC).also { date ->
                        Timber.i(date.toString())
                    }
                }
            }
        }

        override fun saveDeviceVerifiedMFAToken(
            apiKey: String,
            token: String?
        ) {
            // The key omits the source, so one token is kept per API key across all sources.
            val key = "$apiKey${AuthType.MFA_DVT}"
            sharedPreferences?.let { sharedPref ->
                with(sharedPref.edit()) {
                    putString(key, token)
                    apply()
                }
            }
        }

        override fun getDeviceVerifiedMFAToken(apiKey: String): String? {
            val key = "$apiKey${AuthType.MFA_DVT}"
            return sharedPreferences?.getString(key, null)
        }

        override fun clearAuthData(apiKey: String, source: AuthSource, authType: AuthType) {
            // Removes only the one source and type entry; the MFA token cannot be cleared here
            // because its key has no source part.
            val key = "$apiKey$source$authType"
            sharedPreferences?.let { sharedPref ->
                with(sharedPref.edit()) {
                    remove(key)
                    apply()
                }
            }
        }

        override fun clearAll() {
            // The encrypted file is cleared only if it was created; the old file is opened here if
            // it has not been used yet.
            sharedPreferences?.let { sharedPref ->
                with(sharedPref.edit()) {
                    clear()
                    apply()
                }
            }
            with(oldsSharedPreferences.edit()) {
                clear()
                apply()
            }
            userDataPreferences?.let { sharedPref ->
                with(sharedPref.edit()) {
                    clear()
                    apply()
                }
            }
            // Runs right after the three preference clears are queued, even though apply may not
            // have reached disk yet.
            clearCache()
        }

        /**
         * Missing strings come back as null and missing expirations as 0 rather than null.
         */
        override fun getOldPSDKTokens(): OldPSDKTokens {
            return OldPSDKTokens(
                archticsMemberId = oldsSharedPreferences.getString(
                    "archtics_member_id",
                    null
                ),
                archticsAccessToken = oldsSharedPreferences.getString(
                    "archtics_access_token",
                    null
                ),
                archticsRefreshToken = oldsSharedPreferences.getString(
                    "archtics_refresh_token",
                    null
                ),
                archticsAccessTokenExpiration = oldsSharedPreferences.getLong(
                    "archtics_access_token_expiration",
                    0
                ),
                hostAccessToken = oldsSharedPreferences.getString(
                    "host_access_token",
                    null
                ),
                hostRefreshToken = oldsSharedPreferences.getString(
                    "host_refresh_token",
                    null
                ),
                hostAccessTokenExpiration = oldsSharedPreferences.getLong(
                    "host_access_token_expiration",
                    0
                ),
                mfxAccessToken = oldsSharedPreferences.getString(
                    "mfx_access_token",
                    null
                ),
                mfxRefreshToken = oldsSharedPreferences.getString(
                    "mfx_refresh_token",
                    null
                ),
                mfxAccessTokenExpiration = oldsSharedPreferences.getLong(
                    "mfx_access_token_expiration",
                    0
                )
            )
        }

        private fun clearCache() {
            deleteCacheFolder()
        }

        /**
         * deleteRecursively also removes the cache folder itself and may delete only part of it.
         * Its Boolean result is ignored, and only a SecurityException is caught and logged.
         */
        private fun deleteCacheFolder() {
            try {
                applicationContext.cacheDir.deleteRecursively()
            } catch (exception: SecurityException) {
                Timber.e(exception)
            }
        }
    }

    /**
     * Each name becomes the suffix of a storage key, so renaming a constant strands values saved
     * under the old name. AuthDataSaver's when expression must also handle any new constant.
     */
    enum class AuthType {
        ACCESS_TOKEN,
        REFRESH_TOKEN,
        ACCESS_TOKEN_EXPIRATION,
        ID_TOKEN,
        MFA_DVT,
        HMAC_ID,
        DO_NOT_SELL
    }

    /**
     * Changing either string makes a store built with it open a different file, leaving earlier
     * data behind.
     */
    companion object {
        const val sharedPrefsFile = "GeneralAuthPreferencesTMAuthenticationSDK"
        const val modernAccountsSharedPrefsFile =
            "ModernAccountsAuthPreferencesTMAuthenticationSDK"
    }
}
