/*
 * Shows a full-screen progress indicator, centered on the theme background, while a one-time
 * effect hands the OTP view model and the current navigation controller to showEffect; the screen
 * itself draws nothing else.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.otp.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.widgets.AXSProgressIndicator

public object OtpScreen :
    AxsScreen<OtpViewModel> {
    @Composable
    override fun Show(model: OtpViewModel) {
        val navController = LocalNavController.current
        // Keyed on Unit, so the effect starts once when Show enters composition and is not
        // restarted by recomposition; it is cancelled when Show leaves composition.
        LaunchedEffect(Unit) {
            showEffect(model, navController)
        }
        UI()
    }
}

@Composable
private fun UI() {
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center,
    ) {
        AXSProgressIndicator()
    }
}
