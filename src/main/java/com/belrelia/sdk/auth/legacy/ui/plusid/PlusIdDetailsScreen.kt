/*
 * Renders the Plus ID details screen by passing the model's state and event handler to UI, with
 * back presses popping the navigation stack. One-off effects from the model are collected and
 * handled with the nav controller and banner state, and the localized default country is sent to
 * the model as a SetCountry event.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.auth.legacy.R
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

object PlusIdDetailsScreen : AxsScreen<PlusIdDetailsViewModel> {

    @Composable
    override fun Show(model: PlusIdDetailsViewModel) {
        val navController = localNavController.current
        val state = model.state
        val bannerState = rememberBannerState()
        UI(
            state = state,
            bannerState = bannerState,
            onEvent = model::setEvent,
            onBack = { navController.popBackStack() }
        )
        // Reacts to one-off effects coming from the model
        LaunchedEffect(Unit) {
            // Keyed on Unit, the collection starts once, survives recompositions and is cancelled
            // when the screen leaves composition.
            model.effect.collect { effect -> effect.handle(navController, bannerState) }
        }

        // stringResource is composable and cannot run inside the LaunchedEffect coroutine, so the
        // string is resolved here and captured.
        val countryName = stringResource(R.string.axs_auth_plus_id_details_country_jp)
        // Hands the localized default country over to the model
        LaunchedEffect(Unit) {
            model.setEvent(PlusIdDetailsContract.Event.SetCountry(countryName))
        }
    }
}
