/*
 * Composable screen that draws the GDP agreement UI from the view model's state. It forwards UI
 * events to the model through setEvent and turns the model's one-off effects into an error banner
 * or closing the screen.
 */
package com.belrelia.sdk.auth.legacy.ui.gdpr

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.belrelia.sdk.auth.legacy.ui.gdpr.GDPRAgreementContract.Effect.Finish
import com.belrelia.sdk.auth.legacy.ui.gdpr.GDPRAgreementContract.Effect.ShowError
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.NavDirections
import com.belrelia.sdk.ui.navigation.localNavigator
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

internal object GdprAgreementScreen : AxsScreen<GDPRAgreementViewModel> {
    @Composable
    override fun Show(model: GDPRAgreementViewModel) {
        val state = model.state
        val bannerState = rememberBannerState()
        val navigator = localNavigator.current
        val directions = NavDirections()

        // Reacts to one-off effects emitted by the view model
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when (effect) {
                    is ShowError -> bannerState.showError(effect.error)
                    Finish -> navigator(directions.close())
                }
            }
        }

        UI(
            state = state,
            bannerState = bannerState,
            sendEvent = model::setEvent,
            navigate = { navigator(it(directions)) }
        )
    }
}
