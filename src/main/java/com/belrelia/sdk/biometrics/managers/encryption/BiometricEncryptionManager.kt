package com.belrelia.sdk.biometrics.managers.encryption

import androidx.fragment.app.FragmentActivity
import com.belrelia.sdk.biometrics.models.DecryptionData
import com.belrelia.sdk.biometrics.models.EncryptedData
import com.belrelia.sdk.biometrics.models.EncryptionData
import com.belrelia.sdk.managers.AXSPendingResult

/**
 * Encrypts and decrypts data with a key unlocked by the biometric prompt, and turns bytes into
 * strings that can be stored.
 */
interface BiometricEncryptionManager {

    fun encryptData(activity: FragmentActivity, data: EncryptionData): AXSPendingResult<EncryptedData>

    fun decryptData(activity: FragmentActivity, data: DecryptionData): AXSPendingResult<String>

    fun encode(bytes: ByteArray): String

    fun decode(text: String): ByteArray
}
