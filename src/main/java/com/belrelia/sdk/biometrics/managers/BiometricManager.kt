package com.belrelia.sdk.biometrics.managers

import android.content.Context
import android.hardware.biometrics.BiometricManager.Authenticators

/**
 * Tells whether the device can protect a key with strong biometrics.
 */
class BiometricManager(private val context: Context) {

    enum class BiometricSupportStatus {
        Supported,
        Unsupported,
    }

    /**
     * Supported only when strong biometrics are available and enrolled.
     */
    fun biometricEncryptionSupport(): BiometricSupportStatus {
        val manager = context.getSystemService(android.hardware.biometrics.BiometricManager::class.java)
            ?: return BiometricSupportStatus.Unsupported
        return if (manager.canAuthenticate(Authenticators.BIOMETRIC_STRONG) == android.hardware.biometrics.BiometricManager.BIOMETRIC_SUCCESS) {
            BiometricSupportStatus.Supported
        } else {
            BiometricSupportStatus.Unsupported
        }
    }
}
