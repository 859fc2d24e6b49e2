package com.belrelia.sdk.account.ui.settings.account.phone.verification

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.account.ui.settings.account.phone.verification.CurrentDeviceVerificationContract.Effect
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController

internal object CurrentDeviceVerificationScreen : AxsScreen<CurrentDeviceVerificationViewModel> {
    @Composable
    override fun Show(model: CurrentDeviceVerificationViewModel) {
        val state = model.state
        val navController = LocalNavController.current

        // Done pops back past ChangePhoneNumber inclusively, removing the whole change-phone flow
        // rather than just this screen.
        UI(
            state = state,
            onEvent = model::handleEvent,
            onDone = {
                navController.popBackStack(
                    route = AXSAccountUI.ChangePhoneNumberUI.ChangePhoneNumber,
                    inclusive = true,
                )
            },
        )

        // Keyed on Unit, so effects are collected once for this composition and not restarted on
        // recomposition.
        LaunchedEffect(Unit) {
            model.effects.handleWith { effect ->
                when (effect) {
                    Effect.GoBack -> navController.popBackStack()
                }
            }
        }
    }
}
