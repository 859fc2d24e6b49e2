package com.belrelia.sdk.account.ui.settings.location

import com.belrelia.sdk.ui.navigation.AxsNavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Leaves the home location screen once the picked location is saved; the step back runs in the
 * screen's scope, so it is dropped when the screen has already left.
 */
internal class LocationEffectCollector(
    private val navController: AxsNavHostController,
    private val scope: CoroutineScope,
) : FlowCollector<HomeLocationContract.Effect> {
    override suspend fun emit(value: HomeLocationContract.Effect) {
        when (value) {
            HomeLocationContract.Effect.LocationUpdated -> scope.launch { navController.navigateUp() }
        }
    }
}
