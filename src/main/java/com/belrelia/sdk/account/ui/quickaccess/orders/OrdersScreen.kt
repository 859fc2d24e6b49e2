package com.belrelia.sdk.account.ui.quickaccess.orders

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.account.analytics.AccountAnalytics
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

import kotlinx.coroutines.flow.distinctUntilChanged

import org.koin.compose.currentKoinScope

object OrdersScreen : AxsScreen<OrdersViewModel> {

    @Composable
    override fun Show(model: OrdersViewModel) {
        val state by model.state.collectAsStateWithLifecycle()
        val navController = localNavController.current
        val koinScope = currentKoinScope()
        // Keyed on the Koin scope so the analytics lookup runs again only when the scope changes,
        // not on every recomposition.
        val analytics = remember(koinScope) {
            koinScope.get<AccountAnalytics>()
        }
        // Plain remember, not saveable: the screen view is tracked once while this screen stays in
        // composition, and again if it re-enters.
        var hasTrackedScreenView by remember { mutableStateOf(false) }
        val bannerState = rememberBannerState()

        UI(
            state = state,
            bannerState = bannerState,
            sendEvent = model::postEvent,
            openOrder = { order ->
                navController.navigate(AXSAccountUI.OrderDetails(order))
            },
            backClicked = navController::goBack
        )
        val context = LocalContext.current
        // Runs once on entering composition. Reload comes first because collect never returns, so
        // nothing after it would run.
        LaunchedEffect(Unit) {
            model.postEvent(OrdersContract.Event.Reload(false))
            // Consecutive identical error messages show one banner, not a repeat.
            model.errorState.distinctUntilChanged().collect { errorMessage ->
                bannerState.showError(context.getString(errorMessage))
            }
        }

        // Rechecked on every change of state.data; tracking fires only the first time data is
        // LoadedAndInitialized.
        LaunchedEffect(state.data) {
            if (state.data is LoadedAndInitialized<*> && !hasTrackedScreenView) {
                hasTrackedScreenView = true
                analytics.trackScreenView()
            }
        }
    }
}
