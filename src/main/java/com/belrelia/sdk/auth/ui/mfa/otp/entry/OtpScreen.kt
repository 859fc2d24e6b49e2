/*
 * Wraps the OTP screen in Authorized, starts otpEffect once with the nav controller, and shows a
 * loading UI while that runs.
 */
package com.belrelia.sdk.auth.ui.mfa.otp.entry

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController

internal object OtpScreen : AxsScreen<OtpViewModel> {
    @Composable
    override fun Show(model: OtpViewModel) =
        Authorized(model) {
            val navController = localNavController.current

            // Keyed on Unit, so it runs once per entry into composition.
            LaunchedEffect(Unit) { otpEffect(model, navController) }

            UI()
        }
}
