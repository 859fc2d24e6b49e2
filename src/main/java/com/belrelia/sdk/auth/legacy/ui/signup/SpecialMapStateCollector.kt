/*
 * Builds a full SignUpContract.State from each upstream SignUpContract.InputState, reading region,
 * GDPR, locale and biometric data from the view model and AXSRegionData afresh on every emission.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import com.belrelia.sdk.shared.models.AXSRegionData
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMapStateCollector<T>(private val collector: FlowCollector<SignUpContract.State>, private val model: SignUpViewModel) : FlowCollector<T> {

    override suspend fun emit(value: T) {
                val inputState = value as SignUpContract.InputState
                val distilHelpUrl = AXSRegionData.current.distilHelpUrl
                val gdprApplicable = model.gdprManager.isGdprApplicable()
                val currentLocalData = model.regionsManager.currentLocaleData
                val loginSupport = model.biometricLoginManager.getBiometricLoginSupport()
                // The two false flags and the trailing null are constants, so every state emitted
                // here carries the same values in those slots whatever the input.
                collector.emit(SignUpContract.State(model._personalDataProcessingRequired, gdprApplicable, distilHelpUrl, currentLocalData,
                    inputState, false, false, loginSupport, null
                ))

    }

}
