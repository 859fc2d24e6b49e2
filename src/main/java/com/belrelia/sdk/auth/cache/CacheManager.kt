package com.belrelia.sdk.auth.cache

import com.belrelia.sdk.auth.managers.device.ChangeMfaDeviceSession
import com.belrelia.sdk.auth.models.AXSJwtToken
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.providers.SignOutTracker
import com.belrelia.sdk.cache.CacheStorageProvider
import com.belrelia.sdk.cache.EncryptionManager
import com.belrelia.sdk.utils.DataSource
import com.belrelia.sdk.utils.FlowSource
import com.belrelia.sdk.utils.GsonPrefsSource
import com.google.gson.Gson

/**
 * The sign-in cache: the signed-in profile and token (encrypted), the biometric session, the
 * protected-action token, the one-time-code cookie and the bookkeeping times of the sign-in.
 * Signing out clears all of it.
 */
class CacheManager(
    cacheStorageProvider: CacheStorageProvider,
    encryptionManager: EncryptionManager,
    private val gson: Gson = Gson(),
) : SignOutTracker {
    private val prefs = cacheStorageProvider.preferences("auth")

    val userProfile: FlowSource<AXSUserProfile?> =
        GsonPrefsSource.ofEncryptedGson<AXSUserProfile>(prefs, KEY_PROFILE, encryptionManager)

    val jwt: FlowSource<AXSJwtToken?> =
        GsonPrefsSource.ofEncryptedGson<AXSJwtToken>(prefs, KEY_JWT, encryptionManager)

    val signedInWithSocial: FlowSource<Boolean?> = GsonPrefsSource.ofBoolean(prefs, KEY_SOCIAL)

    /** The web login flag value the last web login migration ran for; null before the first. */
    val migratedToWebLogin: FlowSource<Boolean?> = GsonPrefsSource.ofNullableBoolean(prefs, KEY_MIGRATED_TO_WEB_LOGIN)

    /** The session kept for biometric sign-in, encrypted with the biometric key. */
    val authBiometricsData: FlowSource<BiometricsData?> =
        GsonPrefsSource.ofGson<BiometricsData>(prefs, KEY_BIOMETRICS, gson)

    val protectedActionToken: FlowSource<ProtectedActionTokenData?> =
        GsonPrefsSource.ofEncryptedGson<ProtectedActionTokenData>(prefs, KEY_PROTECTED_ACTION, encryptionManager)

    internal val changePhoneNumberEmailSession: DataSource<ChangeMfaDeviceSession?> =
        GsonPrefsSource.ofGson<ChangeMfaDeviceSession>(prefs, KEY_CHANGE_PHONE_EMAIL, gson).asDataSource()

    internal val changePhoneNumberSmsSession: DataSource<ChangeMfaDeviceSession?> =
        GsonPrefsSource.ofGson<ChangeMfaDeviceSession>(prefs, KEY_CHANGE_PHONE_SMS, gson).asDataSource()

    /** The PKCE code verifier of the web log-in in progress. */
    var codeVerifier: String?
        get() = prefs.getString(KEY_CODE_VERIFIER, null)
        set(value) {
            prefs.edit().apply { if (value == null) remove(KEY_CODE_VERIFIER) else putString(KEY_CODE_VERIFIER, value) }.apply()
        }

    /** When the access token was last updated, in milliseconds; 0 when unknown. */
    var tokenUpdateTime: Long
        @JvmName("tokenUpdateTimeValue") get() = prefs.getLong(KEY_TOKEN_UPDATE_TIME, 0L)
        set(value) {
            prefs.edit().putLong(KEY_TOKEN_UPDATE_TIME, value).apply()
        }

    fun getTokenUpdateTime(): Long = tokenUpdateTime

    var lastIdentityLinkedTimestamp: Long
        get() = prefs.getLong(KEY_IDENTITY_LINKED, 0L)
        set(value) {
            prefs.edit().putLong(KEY_IDENTITY_LINKED, value).apply()
        }

    /** The one-time-code cookie ("ost") the sign-in answered with, sent back on the next calls. */
    fun getAuthOtpCookie(): String? = prefs.getString(KEY_OTP_COOKIE, null)

    fun setAuthOtpCookie(cookie: String?) {
        prefs.edit().apply { if (cookie == null) remove(KEY_OTP_COOKIE) else putString(KEY_OTP_COOKIE, cookie) }.apply()
    }

    /** The profile as older versions kept it, in plain JSON; EncryptedUserDataMigration moves it. */
    var legacyUserProfile: AXSUserProfile?
        get() = prefs.getString(KEY_LEGACY_PROFILE, null)?.let { runCatching { gson.fromJson(it, AXSUserProfile::class.java) }.getOrNull() }
        set(value) {
            prefs.edit().apply { if (value == null) remove(KEY_LEGACY_PROFILE) else putString(KEY_LEGACY_PROFILE, gson.toJson(value)) }.apply()
        }

    /** Forgets everything of the signed-out account. */
    override fun onSignedOut() {
        userProfile.setData(null)
        jwt.setData(null)
        signedInWithSocial.setData(null)
        authBiometricsData.setData(null)
        protectedActionToken.setData(null)
        changePhoneNumberEmailSession.data = null
        changePhoneNumberSmsSession.data = null
        prefs.edit()
            .remove(KEY_CODE_VERIFIER)
            .remove(KEY_TOKEN_UPDATE_TIME)
            .remove(KEY_IDENTITY_LINKED)
            .remove(KEY_OTP_COOKIE)
            .apply()
    }

    private companion object {
        const val KEY_PROFILE = "user_profile"
        const val KEY_LEGACY_PROFILE = "axs_user_data"
        const val KEY_JWT = "jwt"
        const val KEY_SOCIAL = "signed_in_with_social"
        const val KEY_BIOMETRICS = "auth_biometrics_data"
        const val KEY_PROTECTED_ACTION = "protected_action_token"
        const val KEY_CHANGE_PHONE_EMAIL = "change_phone_number_email_session"
        const val KEY_CHANGE_PHONE_SMS = "change_phone_number_sms_session"
        const val KEY_CODE_VERIFIER = "code_verifier"
        const val KEY_TOKEN_UPDATE_TIME = "token_update_time"
        const val KEY_IDENTITY_LINKED = "last_identity_linked"
        const val KEY_OTP_COOKIE = "auth_otp_cookie"
        const val KEY_MIGRATED_TO_WEB_LOGIN = "migrated_to_web_login"
    }
}
