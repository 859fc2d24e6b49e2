/*
 * Implements the biometric login contract as a disabled no-op. The session flow emits false once,
 * support is reported as Unsupported, every operation that returns a pending result fails with the
 * nested exception, and clearing does nothing.
 */
package com.belrelia.sdk.auth.managers.biometrics

import androidx.fragment.app.FragmentActivity
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager.Credentials
import com.belrelia.sdk.biometrics.managers.BiometricManager
import com.belrelia.sdk.managers.AXSPendingResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class BiometricLoginDisabledManager : BiometricLoginManager {

    /**
     * flowOf emits a single false and completes, so collectors never see a session become
     * available.
     */
    override val biometricSessionAvailable: Flow<Boolean> = flowOf(false)

    override val biometricLoginSupport: BiometricManager.BiometricSupportStatus =
        BiometricManager.BiometricSupportStatus.Unsupported

    override fun getCredentialsByBiometrics(activity: FragmentActivity): AXSPendingResult<Credentials> = AXSPendingResult.failure(
        BiometricAuthenticationDisabledException()
    )

    override fun saveLoginSession(activity: FragmentActivity, email: String, password: String): AXSPendingResult<Unit> = AXSPendingResult.failure(
        BiometricAuthenticationDisabledException()
    )

    override fun confirmWithBiometrics(activity: FragmentActivity): AXSPendingResult<Unit> = AXSPendingResult.failure(
        BiometricAuthenticationDisabledException()
    )

    override fun clearSavedLoginSession() {
        // Do nothing
    }

    /**
     * Because it has its own type, callers can tell disabled biometrics apart from other failures
     * in the pending result.
     */
    class BiometricAuthenticationDisabledException : Throwable("Biometric authentication disabled")
}
