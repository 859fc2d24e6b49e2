package com.belrelia.sdk.tickets.ui.upcoming

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.navOptions
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController

object UpcomingEventScreen : AxsScreen<UpcomingEventViewModel> {

    @Composable
    override fun Show(model: UpcomingEventViewModel) {
        val navController = LocalNavController.current
        // Recomposes the screen each time the model's state emits.
        val state by model.state.collectAsState()

        UI(
            state = state,
            modelFunction = model::getModelFunction,
            onOrderClick = { order ->
                navController.navigate(
                    route = AXSTicketsUI.OrderDetails(order),

                    navOptions = navOptions {
                        // Removes UpcomingEvent from the back stack, so Back from the order
                        // details skips past it.
                        popUpTo(AXSTicketsUI.UpcomingEvent) { inclusive = true }
                    },
                )
            },
            onBack = {
                navController.navigateUp(true)
            },
        )
    }
}
