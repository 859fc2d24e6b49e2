package com.belrelia.sdk.account.ui.quickaccess.orders.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController

object OrderDetailsScreen : AxsScreen<OrderDetailsViewModel> {

    @Composable
    override fun Show(model: OrderDetailsViewModel) {
        val navigation = LocalNavController.current
        val state by model.state.collectAsStateWithLifecycle()
        // Back press goes straight to the navigation controller.
        UI(
            state,
            onBackPressed = { navigation.backAction() }
        )
        // Keyed on Unit, so this starts once per entry into composition rather than on every state
        // change.
        LaunchedEffect(Unit) {
            model.launchShowEffect(navigation)
        }
    }
}
