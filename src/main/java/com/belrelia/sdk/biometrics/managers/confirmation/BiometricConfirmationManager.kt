package com.belrelia.sdk.biometrics.managers.confirmation

import androidx.fragment.app.FragmentActivity
import com.belrelia.sdk.biometrics.models.BiometricPromptConfig
import com.belrelia.sdk.managers.AXSPendingResult

/**
 * Asks the user to confirm an action with biometrics, without any key.
 */
interface BiometricConfirmationManager {

    fun confirmWithBiometrics(activity: FragmentActivity, config: BiometricPromptConfig): AXSPendingResult<Unit>
}
