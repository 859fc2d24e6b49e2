package com.belrelia.sdk.account.temp.ui.confirm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

object ConfirmAccountScreen : AxsScreen<ConfirmAccountViewModel> {

    @Composable
    override fun Show(model: ConfirmAccountViewModel) {
        val navController = LocalNavController.current
        val state by model.state.collectAsState()

        val bannerState = rememberBannerState()
        // Needed to turn effect messages into text when each banner is shown.
        val context = LocalContext.current

        // Reacts to one-off effects from the view model for the lifetime of the screen
        LaunchedEffect(Unit) {
            // Keyed on Unit, so collection starts once and is not restarted by recomposition; it
            // is cancelled when the screen leaves composition.
            model.effects.collect { effect ->
                when (effect) {
                    is ConfirmAccountContract.Effect.ShowMessage ->
                        bannerState.show(effect.message.resolve(context))
                    ConfirmAccountContract.Effect.NavigateBack -> navController.popBackStack()
                }
            }
        }

        // The back action pops the stack directly, without going through the view model.
        UI(
            state = state,
            model::handleEvent,
            bannerState,
            { navController.popBackStack() }
        )
    }
}
