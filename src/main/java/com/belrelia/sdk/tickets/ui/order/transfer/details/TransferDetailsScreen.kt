package com.belrelia.sdk.tickets.ui.order.transfer.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import com.belrelia.sdk.tickets.analytics.TransferAnalytics
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import org.koin.compose.koinInject

object TransferDetailsScreen : AxsScreen<TransferDetailsViewModel> {

    @Composable
    override fun Show(model: TransferDetailsViewModel) {
        val navController = localNavController.current
        val state = model.state.collectAsState()

        val analytics = koinInject<TransferAnalytics>()

        UI(
            state = state.value,
            onRecallClick = {
                model.setEvent(TransferDetailsContract.Event.Recall)
                analytics.recallButtonClicked(state.value.order)
            },
            onBackClick = { navController.navigateUp(true) },
        )

        // Keyed on Unit, so effects are collected once per entry into composition, not per
        // recomposition.
        LaunchedEffect(Unit) { showEffect(model, navController) }
    }
}
