/*
 * Confirms an action with a biometric prompt and no key, by running the prompt manager's
 * authenticate inside an AXSPendingResult.
 */
package com.belrelia.sdk.biometrics.managers.confirmation

import androidx.fragment.app.FragmentActivity
import com.belrelia.sdk.biometrics.managers.prompt.BiometricPromptManager
import com.belrelia.sdk.biometrics.models.BiometricPromptConfig
import com.belrelia.sdk.managers.AXSPendingResult

class BiometricConfirmationManagerImpl(
    private val promptManager: BiometricPromptManager,
) : BiometricConfirmationManager {

    /**
     * map { } drops the value authenticate yields and leaves Unit, so callers learn only the
     * outcome.
     */
    override fun confirmWithBiometrics(activity: FragmentActivity, config: BiometricPromptConfig): AXSPendingResult<Unit> =
        AXSPendingResult { promptManager.authenticate(activity, config).map { } }
}
