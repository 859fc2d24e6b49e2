/*
 * Renders the home location settings screen from the view model's state and turns user actions
 * into model events. One-shot effects go to LocationEffectCollector with the navigation
 * controller. Each picked location is logged as a home location change before the SetLocation
 * event is sent, and its pick source is logged after.
 */
package com.belrelia.sdk.account.ui.settings.location

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.account.analytics.AccountAnalytics
import com.belrelia.sdk.location.ui.LocationType
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.utils.collect
import com.belrelia.sdk.ui.utils.launchAppSettings
import org.koin.compose.koinInject

internal object LocationSettingsScreen : AxsScreen<HomeLocationViewModel> {

    @Composable
    override fun Show(model: HomeLocationViewModel) {
        // collectAsStateWithLifecycle gathers state updates only while the lifecycle is at least
        // started.
        val state by model.state.collectAsStateWithLifecycle()
        val navController = localNavController.current
        val accountAnalytics: AccountAnalytics = koinInject()
        val context = LocalContext.current

        // Keyed on Unit, so effect collection starts once on entering composition, is cancelled on
        // leaving, and is not restarted by recomposition.
        LaunchedEffect(Unit) {
            model.effect.collect(
                LocationEffectCollector(
                    navController,
                    this
                )
            )
        }
        // Refresh the location state every time the screen is resumed.
        LocalLifecycleOwner.current.lifecycle.collect(Lifecycle.Event.ON_RESUME) {
            model.setEvent(HomeLocationContract.Event.UpdateLocationState)
        }
        // remember(model) keeps one sendEvent reference across recompositions until the model
        // changes. A pick typed as neither Recent nor Searched still logs the home location change
        // but logs no pick source.
        UI(
            state = state,
            sendEvent = remember(model) { model::setEvent },
            onLocationPicked = { location, type ->
                accountAnalytics.homeLocationChanged(location)
                model.setEvent(HomeLocationContract.Event.SetLocation(location = location))
                when (type) {
                    is LocationType.Recent -> accountAnalytics.locationPickedFromHistory(
                        location = location,
                        type.locations
                    )

                    is LocationType.Searched -> accountAnalytics.locationPickedFromSearch(
                        location = location,
                        type.query
                    )

                    else -> {}
                }
            },
            onBack = navController::navigateUp,
            viewDeviceLocationSettings = { context.launchAppSettings() },
        )
    }
}
