/*
 * Draws the order-history screen and links it to OrdersViewModel. Show collects the model's state
 * and passes it to the stateless UI, along with navigation callbacks. Show also sends the first
 * Reload, routes model effects to the banner, and tracks one screen view once data first loads. UI
 * places a search toolbar above a loadable body: shimmering placeholders while loading, or Orders,
 * which shows a swipe-to-refresh list or an empty message. Order and OrderPlaceholder draw a
 * single card and its skeleton with matching sizes. The previews drive UI with fixed Loading and
 * Loaded states.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.account.PurchasePreviewProvider
import com.belrelia.sdk.account.R
import com.belrelia.sdk.account.ui.quickaccess.orders.OrdersContract.DataState
import com.belrelia.sdk.account.ui.quickaccess.orders.OrdersContract.Event
import com.belrelia.sdk.account.ui.quickaccess.orders.OrdersContract.State
import com.belrelia.sdk.shared.models.AXSPurchasedOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.ui.shared.AxsOrderImage
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.modifiers.shimmer
import com.belrelia.sdk.ui.scaffolds.AxsLoadableScreen
import com.belrelia.sdk.ui.scaffolds.AxsSwipeRefresh
import com.belrelia.sdk.ui.scaffolds.AxsToolbar
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.utils.formats.DateFormats
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.SearchBar
import com.belrelia.sdk.ui.widgets.custom.SearchBarDefaults

/**
 * Screen entry point bound to OrdersViewModel; all rendering is delegated to UI so that the
 * previews can reuse it without a model.
 */
internal object OrdersScreen : AxsScreen<OrdersViewModel> {

    @Composable
    override fun Show(model: OrdersViewModel) {
        // State is collected with lifecycle awareness, so updates stop while the lifecycle is
        // below STARTED and resume afterwards.
        val state by model.state.collectAsStateWithLifecycle()
        val navController = localNavController.current
        val koinScope = currentKoinScope()
        // Keyed on the Koin scope, so analytics is resolved once per scope instead of on every
        // recomposition.
        val analytics = remember(koinScope) {
            koinScope.get<AccountAnalytics>()
        }
        // Held with remember, so it survives recompositions but resets whenever Show leaves the
        // composition and re-enters.
        var hasTrackedScreenView by remember { mutableStateOf(false) }
        val bannerState = rememberBannerState()

        // sendEvent forwards straight to the model; openOrder pushes the details destination for
        // the tapped order, and close pops the back stack.
        UI(
            state = state,
            bannerState = bannerState,
            sendEvent = model::setEvent,
            openOrder = { order ->
                navController.navigate(AXSAccountUI.OrderDetails(order))
            },
            close = { navController.navigateUp() }
        )
        val context = LocalContext.current
        // Runs once per entry into composition. The initial non-manual Reload is sent before
        // effect collection begins, and collection is cancelled when Show leaves the composition.
        LaunchedEffect(Unit) {
            model.setEvent(OrdersContract.Event.Reload(false))
            // distinctUntilChanged drops an effect equal to the one just before it, so two
            // HideBanner effects in a row hide the banner only once, and a repeated equal
            // ShowError is not shown again.
            model.effect.distinctUntilChanged().collect { effect ->
                when (effect) {
                    is OrdersContract.Effect.ShowError -> bannerState.showError(effect.error)
                    OrdersContract.Effect.HideBanner -> bannerState.hide()
                }
            }
        }

        // Restarts on every change of state.data, while the flag limits tracking to the first
        // Loaded value. For example, Loading then Loaded tracks once; a later Loading then Loaded
        // does not track again.
        LaunchedEffect(state.data) {
            if (state.data is DataState.Loaded && !hasTrackedScreenView) {
                hasTrackedScreenView = true
                analytics.trackScreenView()
            }
        }
    }
}

/**
 * Stateless screen body. Every parameter except state has a default, so the previews can call it
 * with a State alone.
 */
@Composable
internal fun UI(
    state: State,
    bannerState: AxsBannerState = rememberBannerState(),
    sendEvent: (event: Event) -> Unit = {},
    openOrder: (order: AXSPurchasedOrder) -> Unit = {},
    close: () -> Unit = {}
) {
    // The banner state is passed to the layout so that the effects collected in Show can show or
    // hide banners above this content.
    ToolbarScreenLayout(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("OrderHistoryHeader"),
        state = bannerState,
        toolbarContent = {
            Toolbar(
                query = state.query,
                onClose = close,
                search = remember(sendEvent) { { query: String -> sendEvent(Event.Search(query = query)) } }
            )
        }
    ) {
        // Placeholders appear only for a Loading state that is not a manual reload. During a swipe
        // refresh, isLoading stays false and the refresh indicator is shown instead. data is the
        // order list only in the Loaded state and null otherwise.
        AxsLoadableScreen(
            isLoading = state.data == DataState.Loading && !state.manualReloading,
            data = (state.data as? DataState.Loaded)?.orders,
            onRetry = remember(sendEvent) { { sendEvent(Event.Reload(manual = false)) } },
            loadingContent = { LoadingOrders() },
            isRefreshing = state.manualReloading
        ) { orders ->
            Orders(
                orders = orders,
                isRefreshing = state.manualReloading,
                onRefresh = { initial -> sendEvent(Event.Reload(manual = initial)) },
                openOrder = openOrder
            )
        }
    }
}

@Composable
private fun Toolbar(
    query: String,
    onClose: () -> Unit,
    search: (String) -> Unit
) {
    // Toolbar with the localized history title and a close action; the search bar is placed inside
    // it.
    AxsToolbar(title = stringResource(id = R.string.axs_account_order_history_title), close = onClose) {
        // The text always comes from state.query, so what the field shows follows the model's
        // state rather than local input.
        SearchBar(
            text = query,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 10.dp),
            inputModifier = Modifier.testTag("SearchBar"),
            label = stringResource(id = R.string.axs_account_order_history_search_label),
            searchBarColors = SearchBarDefaults.searchBarColors(
                containerColor = MaterialTheme.colorScheme.surface
            ),
            onTextChanged = search
        )
    }
}

/**
 * Public list body, also used by OrdersColumnContent. The column is a polite live region, so
 * accessibility services announce content changes without interrupting. A swipe always reports
 * true to onRefresh.
 */
@Composable
fun Orders(
    orders: List<AXSPurchasedOrder>,
    isRefreshing: Boolean,
    onRefresh: (initial: Boolean) -> Unit,
    openOrder: (order: AXSPurchasedOrder) -> Unit
) {
    Column(
        modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite }
    ) {
        AxsSwipeRefresh(
            isRefreshing = isRefreshing,
            onRefresh = { onRefresh(true) }
        ) {
            // An empty list shows the no-orders message instead of an empty lazy column, still
            // inside the swipe-refresh container.
            if (orders.isNotEmpty()) {
                OrderList(
                    list = orders,
                    onOrderClick = openOrder,
                    modifier = Modifier.testTag("OrdersList")
                )
            } else {
                NoOrders()
            }
        }
    }
}

@Composable
private fun OrderList(
    list: List<AXSPurchasedOrder>,
    onOrderClick: (order: AXSPurchasedOrder) -> Unit,
    modifier: Modifier = Modifier
) {
    // fillMaxSize comes first, so modifiers supplied by the caller, such as the test tag, are
    // applied after it.
    LazyColumn(
        modifier = Modifier.fillMaxSize().then(modifier),
    ) {
        // Each order is drawn as a card with no divider between rows, unlike OrderListItemContent.
        items(list) { order ->
            Order(order = order, onClick = onOrderClick)
        }
    }
}

@Composable
fun LoadingOrders() {
    // A fixed five skeleton rows, whatever the number of orders that will load.
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(5) {
            OrderPlaceholder()
        }
    }
}

@Composable
private fun NoOrders() {
    // The box fills the available space and can scroll vertically. The text is centred, with 40dp
    // of bottom padding lifting it slightly above the middle.
    Box(modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())) {
        Text(
            text = stringResource(id = R.string.axs_account_order_history_no_orders),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(bottom = 40.dp)
                .testTag("NoOrdersText"),
            style = MaterialTheme.typography.displaySmall
        )
    }
}

@Composable
fun Order(
    order: AXSPurchasedOrder,
    onClick: (order: AXSPurchasedOrder) -> Unit = {}
) {
    // The medium date format is rebuilt only when the order's time zone changes.
    val dateFormat = remember(order.date.timeZone) { DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium, order.date.timeZone) }
    // Keyed only on the currency, so the formatter taken from the current region data is reused
    // until the order's currency changes.
    val formatter = remember(order.currency) { AXSRegionData.current.getCurrencyFormat(order.currency) }
    // clickable comes before padding, so the tap area and its indication cover the full padded
    // card. The click lambda is remembered on both onClick and order. The card is announced as a
    // button.
    Column(modifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = remember(onClick, order) { { onClick(order) } })
        .semantics { role = Role.Button }
        .padding(16.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null formatted date shows as empty text; a null formatted total shows as "0".
            Text(text = order.date.format(dateFormat) ?: "", style = MaterialTheme.typography.titleMedium)
            Text(
                text = formatter.format(order.total) ?: "0",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.sensitiveData()
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("OrderCard"),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 80dp thumbnail clipped to 8dp corners, drawn over a 20% onSurface background.
            AxsOrderImage(
                order = order,
                modifier = Modifier
                    .size(80.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.onSurface.copy(alpha = .2f))
            )
            // weight(1f) gives the text column all the width left between the thumbnail and the
            // trailing arrow.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(start = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                AxsEventTitle(text = order.title, modifier = Modifier.testTag("OrderName"))
                // Ticket count is the sum of qty over all detail lines. For example, lines of 2
                // and 3 give 5, and no detail lines give 0.
                val quantity = order.details.sumOf { detail -> detail.qty.toInt() }
                // The quantity is passed twice: once to choose the plural form and once as the
                // number formatted into it.
                val quantityText = LocalContext.current.resources.getQuantityString(
                    R.plurals.axs_account_order_history_item_tickets_count_format,
                    quantity,
                    quantity
                )
                Text(text = quantityText, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 4.dp))
                Text(
                    text = stringResource(R.string.axs_account_order_history_item_order_number_format, order.number),
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }
            Icon(Icons.AutoMirrored.Filled.NavigateNext, "")
        }
    }
}

/**
 * Skeleton matching Order's layout: a 100×16dp bar in place of the date row, an 80dp rounded
 * square for the image, then a full-width bar and a 100dp bar.
 */
@Composable
fun OrderPlaceholder() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Box(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .width(100.dp)
                .height(16.dp)
                .shimmer()
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .shimmer()
            )
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(16.dp)
                        .shimmer()
                )
                Box(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .width(100.dp)
                        .height(16.dp)
                        .shimmer()
                )
            }
        }
    }
}

/**
 * Light-theme preview of the initial loading state.
 */
@Preview
@Composable
private fun PreviewLightInitialLoading() {
    AxsThemePreview {
        PreviewInitialLoading()
    }
}

/**
 * Light-theme preview of a loaded list built from the provider's order.
 */
@Preview
@Composable
private fun PreviewLightLoaded(
    @PreviewParameter(PurchasePreviewProvider::class) order: AXSPurchasedOrder
) {
    AxsThemePreview {
        PreviewLoaded(order)
    }
}

@Preview
@Composable
private fun PreviewLightErrorUpdating(
    @Suppress("UNUSED_PARAMETER")
    @PreviewParameter(PurchasePreviewProvider::class) order: AXSPurchasedOrder
) {
    AxsThemePreview {
        PreviewInitialLoading()
    }
}

/**
 * Dark-theme preview of the initial loading state.
 */
@Preview
@Composable
private fun PreviewDarkInitialLoading() {
    AxsThemePreview(true) {
        PreviewInitialLoading()
    }
}

/**
 * Dark-theme preview of a loaded list built from the provider's order.
 */
@Preview
@Composable
private fun PreviewDarkLoaded(
    @PreviewParameter(PurchasePreviewProvider::class) order: AXSPurchasedOrder
) {
    AxsThemePreview(true) {
        PreviewLoaded(order)
    }
}

@Composable
private fun PreviewLoaded(order: AXSPurchasedOrder) {
    // Three copies of the same order fill the Loaded state; all other State fields keep their
    // defaults.
    UI(
        state = State(
            data = DataState.Loaded(List(3) { order })
        )
    )
}

@Composable
private fun PreviewInitialLoading() {
    // A Loading state with all other State fields at their defaults.
    UI(
        state = State(
            data = DataState.Loading
        )
    )
}
