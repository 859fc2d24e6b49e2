/*
 * Turns effects from the verification-code view model into navigation: the GoBack effect logs and
 * then pops one destination from the nav controller given at construction.
 */
package com.belrelia.sdk.auth.ui.mfa.otp.verification

import android.util.Log
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import kotlinx.coroutines.flow.FlowCollector

internal class VerificationCodeEffectCollector(
    private val navController: AxsNavHostController
) : FlowCollector<VerificationCodeContract.Effect> {

    override suspend fun emit(value: VerificationCodeContract.Effect) {
        when (value) {
            VerificationCodeContract.Effect.GoBack -> {
                Log.d("changephone", "back from VerificationCode")
                navController.navigateUp()
            }
        }
    }
}
