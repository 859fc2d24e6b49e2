package com.belrelia.sdk.tickets.ui.order.sell.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.navigation.NavDirections
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

object ListingDetailsScreen : AxsScreen<ListingDetailsViewModel> {

    @Composable
    override fun Show(model: ListingDetailsViewModel) {
        val navigator = LocalNavigator.current
        val state = model.state
        val bannerState = rememberBannerState()
        val context = LocalContext.current
        val directions = NavDirections()

        UI(
            state = state,
            onBackPressClick = remember(model) { model::onBackPressClick },
            bannerState = bannerState,
            onCloseScreen = {
                navigator(
                    directions.close(
                        includeRootScreen = true
                    )
                )
            },
        )
        // Keyed on Unit, so the command observer is registered once when this screen enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            model.command.observeForever { command ->
                when (command) {
                    ListingDetailsViewModel.Command.NavigateToEmergencyCamera -> {
                        // Permission is checked when the command arrives; without it, the
                        // permission request screen opens instead of the camera.
                        if (PermissionsHelper.checkCameraPermission(context)) {
                            navigator(directions.emergencyCamera())
                        } else {
                            navigator(directions.permissionsRequest())
                        }
                    }
                }
            }
        }
    }

}
