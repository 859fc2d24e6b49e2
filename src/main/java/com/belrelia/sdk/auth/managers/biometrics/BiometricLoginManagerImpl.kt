/*
 * Stores login credentials encrypted under a biometric-protected key and reads them back through a
 * biometric prompt. saveLoginSession turns email and password into JSON, encrypts it, encodes the
 * ciphertext and IV, and caches them, while getCredentialsByBiometrics reverses those steps. The
 * cached data together with the support status drives the session-availability flow, and clearing
 * sets the cache to null. When web login is enabled, support is reported as Unsupported whatever
 * the device offers.
 */
package com.belrelia.sdk.auth.managers.biometrics

import androidx.fragment.app.FragmentActivity
import com.belrelia.sdk.auth.cache.BiometricsData
import com.belrelia.sdk.auth.cache.CacheManager
import com.belrelia.sdk.auth.exceptions.NoSavedSessionException
import com.belrelia.sdk.auth.managers.WebLoginFeatureManager
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager.Credentials
import com.belrelia.sdk.biometrics.managers.BiometricManager
import com.belrelia.sdk.biometrics.managers.confirmation.BiometricConfirmationManager
import com.belrelia.sdk.biometrics.managers.encryption.BiometricEncryptionManager
import com.belrelia.sdk.biometrics.models.BiometricPromptConfig
import com.belrelia.sdk.biometrics.models.DecryptionData
import com.belrelia.sdk.biometrics.models.EncryptionData
import com.belrelia.sdk.managers.AXSPendingResult
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single

@Single
internal class BiometricLoginManagerImpl(
    private val encryptionManager: BiometricEncryptionManager,
    private val biometricManager: BiometricManager,
    private val biometricConfirmationManager: BiometricConfirmationManager,
    promptManager: BiometricLoginPromptManager,
    private val cacheManager: CacheManager,
    private val webLoginFeatureManager: WebLoginFeatureManager
) : BiometricLoginManager {

    companion object {
        /**
         * Both the encrypt and decrypt calls use this name, so they address the same key.
         */
        private const val SECRET_KEY_NAME = "axs_bio_secret_key"
    }

    private val gson = Gson()
    /**
     * Built once at construction from the prompt manager, so the title and subtitle stay fixed for
     * this instance's lifetime.
     */
    private val config = BiometricPromptConfig(
        title = promptManager.getPromptTitle(),
        subTitle = promptManager.getPromptSubtitle()
    )

    // A session is available only when saved data exists and biometric login is supported
    override val biometricSessionAvailable: Flow<Boolean> = cacheManager.authBiometricsData.data.map {
        // biometricLoginSupport is a getter, so it is re-evaluated on each cache emission, but a
        // change in the web-login flag alone does not produce a new value.
        it != null && biometricLoginSupport == BiometricManager.BiometricSupportStatus.Supported
    }

    override val biometricLoginSupport: BiometricManager.BiometricSupportStatus
        get() = if (webLoginFeatureManager.isWebLoginEnabled()) {
            BiometricManager.BiometricSupportStatus.Unsupported
        } else {
            biometricManager.biometricEncryptionSupport()
        }

    override fun getCredentialsByBiometrics(activity: FragmentActivity): AXSPendingResult<Credentials> = AXSPendingResult {
        // Reads the current cached value once, and a null cache fails with NoSavedSessionException
        // before any decryption is attempted.
        val biometricsData = cacheManager.authBiometricsData.data.value
            ?: return@AXSPendingResult Result.failure(
                NoSavedSessionException()
            )

        // Both stored strings are in encoded form and are decoded with the same encryption manager
        // that encoded them in saveLoginSession.
        val encryptedBytes = encryptionManager.decode(biometricsData.data)
        val iv = encryptionManager.decode(biometricsData.initializationVector)

        encryptionManager
            .decryptData(
                activity,
                DecryptionData(
                    config = config,
                    keyName = SECRET_KEY_NAME,
                    initializationVector = iv,
                    encryptedData = encryptedBytes
                )
            )
            .execute()
            .map { gson.fromJson(it, Credentials::class.java) }
    }

    override fun saveLoginSession(
        activity: FragmentActivity,
        email: String,
        password: String
    ): AXSPendingResult<Unit> = AXSPendingResult {
        val data = gson.toJson(Credentials(email = email, password = password))

        encryptionManager.encryptData(
            activity, EncryptionData(config, SECRET_KEY_NAME, data)
        )
            .execute()
            .onSuccess { encData ->
                cacheManager.authBiometricsData.setData(
                    BiometricsData(
                        data = encryptionManager.encode(encData.data),
                        initializationVector = encryptionManager.encode(encData.initializationVector)
                    )
                )
            }
            .map {}
    }

    override fun confirmWithBiometrics(activity: FragmentActivity): AXSPendingResult<Unit> = biometricConfirmationManager.confirmWithBiometrics(activity, config)

    override fun clearSavedLoginSession() {
        cacheManager.authBiometricsData.setData(null)
    }
}
