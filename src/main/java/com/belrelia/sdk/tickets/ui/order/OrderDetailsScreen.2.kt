package com.belrelia.sdk.tickets.ui.order

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.scaffolds.AxsLoadableScreen
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

/**
 * Every callback defaults to a no-op, so the screen can be rendered from a state alone.
 */
@Composable
private fun UI(
    state: OrderDetailsContract.State,
    onEvent: (OrderDetailsContract.Event) -> Unit = {},
    bannerState: AxsBannerState = rememberBannerState(),
    navigate: (OrderDetailsDirections.() -> AxsNavHostController.() -> Unit) -> Unit = {},
    onVenueClick: (AXSVenue) -> Unit = {},
    onLinkClick: (String) -> Unit = {},
    onHelpClick: () -> Unit = {},
    onTicketClick: (AXSTicket) -> Unit = {},
    onUriClick: (Uri) -> Unit = {},
    onTabSelected: (Int) -> Unit = {},
    onRefresh: () -> Unit = {},
    showAlert: (Alert) -> Unit = {},
    onDismissAlert: () -> Unit = {},
) {
    val context = LocalContext.current

    AxsLoadableScreen(
        isLoading = state.orderState == OrderDetailsContract.OrderState.Loading,
        loaded = state.orderState as? OrderDetailsContract.OrderState.Loaded,
        onBackClick = { navigate { close() } },
    ) { order ->
        OrderDetailsContent(
            state = state,
            order = order,
            context = context,
            bannerState = bannerState,
            onEvent = onEvent,
            navigate = navigate,
            onVenueClick = onVenueClick,
            onLinkClick = onLinkClick,
            onHelpClick = onHelpClick,
            onTicketClick = onTicketClick,
            onUriClick = onUriClick,
            onTabSelected = onTabSelected,
            onRefresh = onRefresh,
            showAlert = showAlert,
            onDismissAlert = onDismissAlert,
        )
    }
}

/**
 * The context is passed in only to resolve the not-scanned banner text.
 */
private fun handleEffect(
    effect: OrderDetailsContract.Effect,
    navigate: (OrderDetailsDirections.() -> AxsNavHostController.() -> Unit) -> Unit,
    bannerState: AxsBannerState,
    context: Context,
    showAlert: (Alert) -> Unit,
) {
    when (effect) {
        is OrderDetailsContract.Effect.OpenUpgrades -> navigate { upgrades(effect.orderId, effect.url) }
        is OrderDetailsContract.Effect.ShowCovidAlert -> showAlert(Alert.CovidAlert(effect.legals))
        OrderDetailsContract.Effect.Close -> navigate { close() }
        is OrderDetailsContract.Effect.GoToTickets -> navigate { tickets(effect.orderId) }
        OrderDetailsContract.Effect.ShowTicketNotScannedMessage -> bannerState.show(
            AxsBannerData.Closeable(
                BannerColorType.Warning,
                context.getString(R.string.axs_tickets_order_details_ticket_not_scanned)
            )
        )
        OrderDetailsContract.Effect.DismissBanner -> bannerState.hide()
        is OrderDetailsContract.Effect.ShowError -> bannerState.showError(effect.e)
        is OrderDetailsContract.Effect.InitiateSell -> onSellClick(effect.sellState, showAlert) {
            // Navigation is handed to onSellClick as a callback, so that function decides from
            // sellState whether to navigate or to use showAlert instead.
            navigate { sell(effect.orderId, effect.system) }
        }
        is OrderDetailsContract.Effect.InitiateTransfer -> onTransferClick(effect.transferState, showAlert) {
            // As with selling, onTransferClick receives navigation as a callback and decides from
            // transferState whether it runs.
            navigate { transfer(effect.orderId, effect.system) }
        }
    }
}
