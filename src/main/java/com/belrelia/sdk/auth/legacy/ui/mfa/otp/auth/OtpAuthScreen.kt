/*
 * Shows the OTP authentication step. It collects one-shot effects from the view model and turns
 * them into navigation or an error flag, then renders UI with that flag. AuthError makes the error
 * dialog appear. GoToOtp opens the OTP entry screen, GoBack navigates up, and any other effect is
 * ignored. Dismissing the dialog returns to LogIn.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.otp.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.navOptions

import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController

public object OtpAuthScreen : AxsScreen<OtpAuthViewModel> {
    @Composable
    @Suppress("LongMethod")
    override fun Show(model: OtpAuthViewModel) {
        val controller = LocalNavController.current
        // Kept in remember so it survives recomposition; nothing in this screen sets it back to
        // false once an error arrives.
        var showError by remember { mutableStateOf(false) }

        // Keyed on Unit, so collection starts once when the screen enters composition and is
        // cancelled when it leaves.
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    is OtpAuthContract.Effect.AuthError -> {
                        showError = true
                    }

                    is OtpAuthContract.Effect.GoToOtp -> {
                        controller.navigate(AXSAuthLegacyUI.Mfa.Otp.Entry)
                    }

                    is OtpAuthContract.Effect.GoBack -> controller.navigateUp()

                    else -> Unit
                }
            }
        }

        UI(
            showError = showError,
            onDismiss = {
                controller.navigate(
                    AXSAuthLegacyUI.LogIn,
                    navOptions {
                        // Inclusive also removes the existing LogIn entry, so the back stack ends
                        // with a single LogIn rather than a duplicate on top of the old one.
                        popUpTo(AXSAuthLegacyUI.LogIn) { inclusive = true }
                    }
                )
            }
        )
    }
}
