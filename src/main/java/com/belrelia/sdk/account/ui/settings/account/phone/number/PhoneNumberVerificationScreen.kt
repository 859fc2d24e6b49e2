/*
 * Binds the phone-number verification view model to the stateless UI: it collects the model's
 * state flow, routes UI events into setEvent and pops the back stack on close. A LaunchedEffect
 * keyed on Unit starts the model's effect handling once, with the nav controller and banner state,
 * for as long as this composable stays in composition.
 */
package com.belrelia.sdk.account.ui.settings.account.phone.number

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember

import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

internal object PhoneNumberVerificationScreen : AxsScreen<PhoneNumberVerificationViewModel> {
    @Composable
    override fun Show(model: PhoneNumberVerificationViewModel) {
        val state = model.state.collectAsState()
        val navController = LocalNavController.current
        val bannerState = rememberBannerState()
        UI(
            state = state.value,
            sendEvent = remember(model) { model::setEvent },
            bannerState = bannerState,
            onBack = remember(navController) {
                {
                    // inclusive = true also removes the ChangePhoneNumber destination, so closing
                    // leaves the whole change-phone flow rather than stepping back one screen.
                    navController.popBackStack(AXSAccountUI.ChangePhoneNumberUI.ChangePhoneNumber, inclusive = true)
                }
            }
        )

        // The Unit key keeps this effect from restarting on recomposition; it is cancelled only
        // when the screen leaves composition.
        LaunchedEffect(Unit) {
            model.showEffect(navController, bannerState)
        }
    }
}
