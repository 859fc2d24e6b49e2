package com.belrelia.sdk.biometrics.managers.prompt

import androidx.fragment.app.FragmentActivity
import com.belrelia.sdk.biometrics.models.BiometricPromptConfig
import javax.crypto.Cipher

/**
 * Shows the system biometric prompt.
 */
interface BiometricPromptManager {

    /**
     * Suspends until the user authenticates; returns the cipher unlocked by the authentication
     * (null when none was given) or fails when the prompt is cancelled or fails.
     */
    suspend fun authenticate(activity: FragmentActivity, config: BiometricPromptConfig, cipher: Cipher? = null): Result<Cipher?>
}
