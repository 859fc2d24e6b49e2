/*
 * Ties the cryptography manager to the biometric prompt. Each operation builds a cipher for the
 * named key, shows the prompt with that cipher so authentication unlocks it, and then runs the
 * cipher over the data, all inside one pending result. Base64 without line wrapping turns the
 * bytes into storable text and back.
 */
package com.belrelia.sdk.biometrics.managers.encryption

import android.util.Base64
import androidx.fragment.app.FragmentActivity
import com.belrelia.sdk.biometrics.managers.crypthography.CryptographyManager
import com.belrelia.sdk.biometrics.managers.prompt.BiometricPromptManager
import com.belrelia.sdk.biometrics.models.DecryptionData
import com.belrelia.sdk.biometrics.models.EncryptedData
import com.belrelia.sdk.biometrics.models.EncryptionData
import com.belrelia.sdk.managers.AXSPendingResult

class BiometricEncryptionManagerImpl(
    private val cryptographyManager: CryptographyManager,
    private val promptManager: BiometricPromptManager,
) : BiometricEncryptionManager {

    override fun encryptData(activity: FragmentActivity, data: EncryptionData): AXSPendingResult<EncryptedData> = AXSPendingResult {
        // Each step runs inside runCatching or mapCatching, so a key-store error, a cancelled or
        // failed prompt (rethrown by getOrThrow) or a doFinal error ends the chain as a failed
        // Result. When authentication gives back no cipher, the one built here is used.
        runCatching { cryptographyManager.getInitializedCipherForEncryption(data.keyName) }
            .mapCatching { cipher -> promptManager.authenticate(activity, data.config, cipher).getOrThrow() ?: cipher }
            .mapCatching { cipher -> cryptographyManager.encryptData(data.data, cipher) }
    }

    override fun decryptData(activity: FragmentActivity, data: DecryptionData): AXSPendingResult<String> = AXSPendingResult {
        // data.initializationVector must be the IV from the EncryptedData that produced
        // data.encryptedData.
        runCatching { cryptographyManager.getInitializedCipherForDecryption(data.keyName, data.initializationVector) }
            .mapCatching { cipher -> promptManager.authenticate(activity, data.config, cipher).getOrThrow() ?: cipher }
            .mapCatching { cipher -> cryptographyManager.decryptData(data.encryptedData, cipher) }
    }

    /**
     * NO_WRAP keeps the text on one line, and decode must use the same flag.
     */
    override fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    override fun decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)
}
