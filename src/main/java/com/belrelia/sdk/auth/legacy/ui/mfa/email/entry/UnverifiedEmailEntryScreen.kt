/*
 * Turns one-shot effects from UnverifiedEmailEntryViewModel into navigation while showing only a
 * centered progress indicator. A GoToVerification effect pushes the unverified-email verification
 * route, and a GoBack effect pops the back stack, so this screen is a pass-through that the user
 * sees only briefly.
 */
package com.belrelia.sdk.auth.legacy.ui.mfa.email.entry

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belrelia.sdk.auth.legacy.AXSAuthLegacyUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.widgets.AXSProgressIndicator

object UnverifiedEmailEntryScreen : AxsScreen<UnverifiedEmailEntryViewModel> {

    @Composable
    override fun Show(model: UnverifiedEmailEntryViewModel) {
        val controller = LocalNavController.current
        // Keyed on Unit, so effect collection starts once when the screen enters composition and
        // is not restarted on recomposition.
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    UnverifiedEmailEntryContract.Effect.GoToVerification ->
                        controller.navigate(AXSAuthLegacyUI.Mfa.UnverifiedEmail)
                    UnverifiedEmailEntryContract.Effect.GoBack -> {
                        // Leaves this entry screen after verification succeeds or is cancelled.
                        controller.navigateUp()
                    }
                }
            }
        }

        UI()
    }
}

// Placeholder content shown while the screen redirects to the verification flow.
@Composable
private fun UI() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.Center,
    ) {
        AXSProgressIndicator()
    }
}
