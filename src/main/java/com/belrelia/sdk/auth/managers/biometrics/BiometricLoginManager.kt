/*
 * Declares the contract for biometric login: storing email and password behind biometrics, reading
 * them back through a biometric prompt, confirming identity, clearing the stored session, and
 * reporting whether a session and biometric support are available.
 */
package com.belrelia.sdk.auth.managers.biometrics

import androidx.fragment.app.FragmentActivity
import com.belrelia.sdk.biometrics.managers.BiometricManager
import com.belrelia.sdk.managers.AXSPendingResult
import kotlinx.coroutines.flow.Flow

interface BiometricLoginManager {

    data class Credentials(
        val email: String,
        val password: String,
    )

    val biometricSessionAvailable: Flow<Boolean>

    val biometricLoginSupport: BiometricManager.BiometricSupportStatus

    fun getCredentialsByBiometrics(activity: FragmentActivity): AXSPendingResult<Credentials>

    fun saveLoginSession(activity: FragmentActivity, email: String, password: String): AXSPendingResult<Unit>

    fun confirmWithBiometrics(activity: FragmentActivity): AXSPendingResult<Unit>

    fun clearSavedLoginSession()
}
