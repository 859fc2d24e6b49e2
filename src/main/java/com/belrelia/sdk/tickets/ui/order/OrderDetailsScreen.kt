/*
 * Draws the order details screen and routes its user actions and one-off effects. Show gathers
 * injected services, collects the model's state and hands UI a set of remembered callbacks; UI
 * waits on the order state and passes the loaded order to OrderDetailsContent. Effects from the
 * model go through OrderDetailsEffectCollector into handleEffect, which navigates, shows or hides
 * the banner, or writes an Alert into the currentAlert state that the Alert composable shows and
 * clears. Builder functions return suspend lambdas for LaunchedEffect, and the remaining
 * composables draw the tickets page, event info, ticket cards and the ticket back.
 */
package com.belrelia.sdk.tickets.ui.order

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.tickets.analytics.OrderDetailsAnalytics
import com.belrelia.sdk.tickets.utils.ShareSeatLocatorActivity
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.base.AxsAppNotification
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.utils.asFlow
import com.belrelia.sdk.ui.utils.callTo
import com.belrelia.sdk.ui.utils.launchInBrowser
import com.belrelia.sdk.ui.utils.openMap
import com.belrelia.sdk.ui.utils.TempDenyScreenshots
import com.belrelia.sdk.ui.utils.TempMaxBrightness
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.snapshotFlow
import org.koin.compose.koinInject
import android.content.Context
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.scaffolds.AxsLoadableScreen
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.belrelia.sdk.covid.ui.AxsCovidAlert
import com.belrelia.sdk.payments.ui.shared.Form1099Alert
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.scaffolds.AxsToolbar
import com.belrelia.sdk.ui.widgets.AxsAlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.tickets.ui.shared.AxsOrderDate
import com.belrelia.sdk.ui.providers.LocalCustomizedTheme
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import com.belrelia.sdk.tickets.ui.order.OrderDetailsContract.Event
import com.belrelia.sdk.tickets.ui.order.OrderDetailsContract.OrderState
import com.belrelia.sdk.tickets.ui.order.OrderDetailsContract.State
import com.belrelia.sdk.ui.widgets.custom.AxsBanner
import com.belrelia.sdk.ui.widgets.custom.PagerIndicatorState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.text.style.TextAlign
import com.belrelia.sdk.tickets.ui.shared.AxsMobileIdBarcode
import com.belrelia.sdk.ui.utils.formats.DateFormats
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.asImageBitmap
import com.belrelia.sdk.tickets.ui.order.OrderDetailsContract.Barcode
import com.belrelia.sdk.tickets.ui.order.OrderDetailsContract.StaticBarcode
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.widgets.custom.AxsEventDateFormats
import com.belrelia.sdk.ui.widgets.custom.AxsScrollingPagerIndicator
import androidx.annotation.StringRes
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.belrelia.sdk.events.ui.shared.AxsDoorTime
import com.belrelia.sdk.ui.widgets.custom.AxsExpandableInfo
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import com.belrelia.sdk.tickets.ui.shared.AddToWalletButton
import com.belrelia.sdk.ui.widgets.custom.AxsTooltip
import com.belrelia.sdk.events.ui.shared.AxsEventStatusBanner
import com.belrelia.sdk.tickets.ui.order.components.RefundBanners
import com.belrelia.sdk.tickets.ui.order.components.UpgradeBanners
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.LinkText
import java.util.Locale
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import com.belrelia.sdk.tickets.ui.shared.AxsRefundTag
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.belrelia.sdk.shared.models.AXSOrder
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import com.belrelia.sdk.shared.models.AXSRegionData
import java.util.Date
import androidx.compose.animation.Crossfade
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.PreviewData
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.theme.isLightTheme

/**
 * An object, so it keeps no state of its own; all per-screen state lives in the model and in the
 * values remembered inside Show.
 */
internal object OrderDetailsScreen: AxsScreen<OrderDetailsViewModel> {

    @Composable
    override fun Show(model: OrderDetailsViewModel) {
        Authorized(
            handler = model.authHandler,
        ) {
            // Read on each composition and captured by the analytics and seat-locator callbacks,
            // whose remember keys include it, so a different order id rebuilds them.
            val orderId = model.orderId
            val context = LocalContext.current
            // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED,
            // so the state read below keeps its last value while the screen is in the background.
            val state = model.state.collectAsStateWithLifecycle()
            val analytics = koinInject<OrderDetailsAnalytics>()
            val notificationQueue = koinInject<AxsNotificationQueue>()
            val coroutineScope = rememberCoroutineScope()
            val navigator = LocalNavigator.current
            val directions = koinInject<OrderDetailsDirections>()
            val bannerState = rememberBannerState()
            // Holds the one alert on screen, or null for none; a new request replaces whatever
            // alert is current, and dismiss sets it back to null. The same state object is shared
            // by UI, the effect collector and the Alert composable.
            val currentAlert = remember<MutableState<Alert?>> { mutableStateOf(null) }

            // Each callback is wrapped in remember keyed on what it captures, so UI gets the same
            // lambda instance across recompositions and a lambda is rebuilt only when one of its
            // keys, such as the context or the order id, changes.
            UI(
                state = state.value,
                action = remember(model) { model::setEvent },
                bannerState = bannerState,
                navigate = remember(navigator, directions) {
                    { action -> navigator(directions.action()) }
                },
                openVenueLocation = remember(context) {
                    { venue: AXSVenue ->
                        context.openMap(venue.location?.latitude, venue.location?.longitude, venue.location?.addressLine)
                    }
                },
                openDialer = remember(context) {
                    { phone: String ->
                        context.callTo(phone)
                    }
                },
                queueNotification = remember(coroutineScope, notificationQueue, context) {
                    { coroutineScope.launch { notificationQueue.send(AxsAppNotification.Toast(context.getString(R.string.axs_tickets_shared_copied_to_clipboard))) } }
                },
                onShareSeatLocatorClick = remember(context, orderId) {
                    { ticket: AXSTicket ->
                        ShareSeatLocatorActivity.shareSeatLocator(context, orderId, ticket)
                    }
                },
                openInBrowser = remember(context) {
                    { uri: Uri ->
                        context.launchInBrowser(uri)
                    }
                },
                onPagerScroll = remember(analytics, orderId) {
                    { pageNumber: Int ->
                        when (pageNumber) {
                            // Only page index 1 is reported, as the event details being opened;
                            // page 0 and any other page do nothing. Example: a pager reporting
                            // pages 0, 1, 0, 1 logs the event details twice.
                            1 -> analytics.eventDetailsOpened(orderId)
                        }
                    }
                },
                trackTicketBackViewed = remember(analytics, orderId) {
                    { analytics.ticketBackOpened(orderId) }
                },
                onAlertRequest = remember { { alert: Alert -> currentAlert.value = alert } },
                trackUpgradeBannerViewed = remember(analytics, orderId) {
                    { analytics.upgradeBannerViewed(orderId) }
                },
            )

            // Built again on each recomposition, but LaunchedEffect(Unit) below starts once and
            // keeps collecting the flow it captured then; every item that flow emits becomes a
            // RefreshOrder event.
            val resumeEvents = LocalLifecycleOwner.current.lifecycle.asFlow(Lifecycle.Event.ON_RESUME)
            LaunchedEffect(Unit) {
                resumeEvents.collect { model.setEvent(Event.RefreshOrder) }
            }
            // Reads currentAlert.value, so setting or clearing the alert recomposes this call and
            // shows or removes the dialog.
            Alert(
                alert = currentAlert.value,
                navigate = remember(navigator, directions) {
                    { action -> navigator(directions.action()) }
                },
                openUrl = remember(context) {
                    { uri: Uri ->
                        context.launchInBrowser(uri)
                    }
                },
                send = remember(model) { model::setEvent },
                dismiss = remember { { currentAlert.value = null } },
            )

            // Collects effects for as long as this content stays in composition; leaving it
            // cancels the collection. Being keyed on Unit, the collector keeps the bannerState,
            // context, navigator and directions it was created with.
            LaunchedEffect(Unit) {
                model.effect.collect(OrderDetailsEffectCollector(bannerState, context, navigator, directions, currentAlert))
            }
            // Keyed on the alert, so it reruns each time the current alert changes; it reports
            // analytics when the new alert is a CovidAlert and does nothing for other alerts or
            // for null.
            LaunchedEffect(currentAlert.value) {
                if (currentAlert.value is Alert.CovidAlert) {
                    analytics.covidAlertShown(orderId)
                }
            }

            TempMaxBrightness()
            TempDenyScreenshots()
        }
    }

}

/**
 * The no-op default callbacks let previews render UI from a State alone. isLoading is true only
 * for OrderState.Loading, while data is the Loaded state, or null for any other state; the loaded
 * order goes to OrderDetailsContent, whose returned content function is then called with this
 * scope and the order.
 */
@Composable
private fun UI(
    state: OrderDetailsContract.State,
    action: (OrderDetailsContract.Event) -> Unit = {},
    bannerState: AxsBannerState = rememberBannerState(),
    navigate: (OrderDetailsDirections.() -> AxsNavHostController.() -> Unit) -> Unit = {},
    openVenueLocation: (AXSVenue) -> Unit = {},
    openDialer: (String) -> Unit = {},
    queueNotification: () -> Unit = {},
    onShareSeatLocatorClick: (AXSTicket) -> Unit = {},
    openInBrowser: (Uri) -> Unit = {},
    onPagerScroll: (Int) -> Unit = {},
    trackTicketBackViewed: () -> Unit = {},
    onAlertRequest: (Alert) -> Unit = {},
    trackUpgradeBannerViewed: () -> Unit = {},
) {
    // Read here and handed down to OrderDetailsContent, which takes the context as a plain
    // parameter.
    val context = LocalContext.current

    AxsLoadableScreen(
        isLoading = state.orderState == OrderDetailsContract.OrderState.Loading,
        data = state.orderState as? OrderDetailsContract.OrderState.Loaded,
    ) { order ->
        OrderDetailsContent(
            state = state,
            onTicketBackOpened = trackTicketBackViewed,
            onTabChanged = onPagerScroll,
            context = context,
            sendEvent = action,
            navigate = navigate,
            bannerState = bannerState,
            onUpgradeBannerShown = trackUpgradeBannerViewed,
            openUrlInBrowser = openInBrowser,
            shareSeatLocator = onShareSeatLocatorClick,
            showAlert = onAlertRequest,
            openVenueMap = openVenueLocation,
            callToVenue = openDialer,
            onInfoCopied = queueNotification,
        ).invoke(this, order)
    }
}

/**
 * Maps each effect to a single action: navigation through navigate, a change on bannerState, or an
 * alert through showAlert. Sell and transfer effects go through onSellClick and onTransferClick,
 * which check the state carried by the effect again; for example, InitiateTransfer carrying a
 * TemporaryBlocked state matches none of their named cases and does nothing.
 */
internal fun handleEffect(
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
        // The not-scanned warning can be closed by the user; DismissBanner below hides whatever
        // banner is current, this one included.
        OrderDetailsContract.Effect.ShowTicketNotScannedMessage -> bannerState.show(
            AxsBannerData.Closeable(
                BannerColorType.Warning,
                context.getString(R.string.axs_tickets_order_details_ticket_not_scanned)
            )
        )
        OrderDetailsContract.Effect.DismissBanner -> bannerState.hide()
        is OrderDetailsContract.Effect.ShowError -> bannerState.showError(effect.e)
        is OrderDetailsContract.Effect.InitiateSell -> onSellClick(effect.sellState, showAlert) {
            // Runs only when onSellClick finds the sell state Available; a Form1099Required or
            // AccountCreationRequired state shows an alert instead.
            navigate { sell(effect.orderId, effect.system) }
        }
        is OrderDetailsContract.Effect.InitiateTransfer -> onTransferClick(effect.transferState, showAlert) {
            // Runs only when the transfer state is Available; Blocked and AccountCreationRequired
            // lead to alerts instead of navigation.
            navigate { transfer(effect.orderId, effect.system) }
        }
    }
}

@Composable
private fun Alert(
    alert: Alert?,
    navigate: (OrderDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    openUrl: (Uri) -> Unit,
    send: (OrderDetailsContract.Event) -> Unit,
    dismiss: () -> Unit,
) {
    // Each branch draws one alert kind, and the closing handlers given here all call dismiss,
    // which sets currentAlert to null so the next recomposition drops the dialog. TempAccount
    // takes its header from isForTransfer, true when it came from onTransferClick and false from
    // onSellClick, and its positive button navigates to account confirmation before clearing.
    // Form1099Required opens its form URL and then clears; the CovidAlert agree button clears
    // first and then sends SaveCovidAgreement.
    when (alert) {
        // Both the button and an outside dismissal just clear the alert; nothing else follows.
        Alert.TransferBlocked -> AxsAlertDialog(
            title = null,
            message = R.string.axs_tickets_order_details_alert_transfer_blocked,
            positive = R.string.axs_tickets_order_details_alert_transfer_blocked_btn_positive,
            onDismiss = dismiss,
            onPositive = dismiss,
        )
        is Alert.TempAccount -> AxsAlertDialog(
            title = if (alert.isForTransfer) R.string.axs_tickets_order_details_alert_temp_account_transfer_header
                    else R.string.axs_tickets_order_details_alert_temp_account_sell_header,
            message = R.string.axs_tickets_order_details_alert_temp_account_message,
            positive = R.string.axs_tickets_order_details_alert_temp_account_btn_positive,
            negative = R.string.axs_tickets_order_details_alert_temp_account_btn_negative,
            onDismiss = dismiss,
            onPositive = {
                navigate { confirmAccount() }
                dismiss()
            },
        )

        is Alert.Form1099Required -> Form1099Alert(
            openForm = { openUrl(Uri.parse(alert.url)); dismiss() },
            dismiss = dismiss,
            openUrl = { openUrl(Uri.parse(it)) },
        )

        is Alert.CovidAlert -> AxsCovidAlert(
            legals = alert.legals,
            openUrl = { navigate { url(it) } },
            onAgree = {
                dismiss()
                send(OrderDetailsContract.Event.SaveCovidAgreement)
            },
        )
        // With no current alert nothing is drawn, which is how a dismissed dialog disappears.
        null -> Unit
    }
}

/**
 * Shows the event's ticket back, held as HTML, in a scrolling column under a toolbar whose back
 * action calls dismiss. The caller's modifier is chained after the column's own fill, surface
 * background and scroll, so it adds to them but can't remove them.
 */
@Composable
internal fun TicketBack(
    event: AXSEvent,
    modifier: Modifier = Modifier, // Receiving the modifier
    dismiss: () -> Unit, // Receiving the dismiss function
) {

     Column(modifier = Modifier
         .fillMaxSize()
         .background(color = MaterialTheme.colorScheme.surface)
         .verticalScroll(state = rememberScrollState())
         .then(modifier), // Applying the modifier
         verticalArrangement = Arrangement.Top,
         horizontalAlignment = Alignment.Start) {

         AxsToolbar(false, onBack = dismiss)
            // A platform TextView renders the HTML: factory creates it once, and update sets its
            // text from the event, using an empty string when ticketBack is null;
            // FROM_HTML_MODE_COMPACT separates block elements with single line breaks.
            AndroidView(
                factory = { context -> TextView(context) },
                update = { view ->
                    view.text = HtmlCompat.fromHtml(event.ticketBack ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
                },
                modifier = Modifier.padding(16.dp)
            )
     }
}

// Toolbar with the event title, the order date and, when the event has a ticket back, a button to open it.
@Composable
private fun Toolbar(
  orderState: OrderDetailsContract.OrderState.Loaded,
  toolbarVisible: Boolean,
  onBackClick: () -> Unit,
  openTicketBack: (String) -> Unit
) {
  // close gets onBackClick only while toolbarVisible is true and null otherwise; the title and
  // date column takes the remaining width through weight(1f), leaving room for the ticket back
  // button after it.
  AxsToolbar(
    modal = false,
    close = onBackClick.takeIf { toolbarVisible },
  ) {
    Column(
      modifier = Modifier
        .padding(vertical = 8.dp)
        .weight(1f),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.Start
    ) {

      AxsEventTitle(
        eventPayload = orderState.event,
        modifier = Modifier
          .padding(end = 16.dp)
          .semantics { heading() }
          .testTag("EventName"),
        color = LocalCustomizedTheme.current.color({ it.toolbarTitle }, { it.onSurface }),
      )

      AxsOrderDate(
        orderState.event,
        modifier = Modifier.padding(end = 16.dp).testTag("EventInfoCarousel"),
        type = orderState.scheduleType,
        system = orderState.system,
        color = LocalCustomizedTheme.current.color({ it.toolbarSubtitle }, { it.onSurfaceVariant }),
        style = MaterialTheme.typography.bodyMedium.copy(
          fontSize = 12.sp
        ),
        marquee = true,
      )

    }
    // Null or blank ticket back text shows no button; otherwise the click passes the non-blank
    // text to openTicketBack.
    orderState.event.ticketBack.takeUnless { it.isNullOrBlank() }?.let { ticketBack ->
      IconButton(
        onClick = { openTicketBack(ticketBack) },
        content = { Icon(painterResource(id = com.belrelia.sdk.R.drawable.ic_ticket_back), null) }
      )
    }
  }
}

/**
 * The header over the order's tabs: its toolbar, whose back button closes the screen and whose
 * ticket back button turns the card over.
 */
@Composable
internal fun OrderDetailsTabHeader(
    currentOrderState: OrderDetailsContract.OrderState.Loaded,
    state: State,
    navigate: (OrderDetailsDirections.() -> AxsNavHostController.() -> Unit) -> Unit,
    ticketBackOpen: MutableState<Boolean>,
) {
    // toolbarVisible checks state.orderState rather than currentOrderState, so the back action
    // follows the full state. The text that Toolbar passes to openTicketBack is ignored here:
    // opening only sets the ticketBackOpen flag that ticketBackOpenEffect reads.
    Toolbar(
        orderState = currentOrderState,
        toolbarVisible = state.orderState is OrderState.Loaded,
        onBackClick = { navigate { close() } },
        openTicketBack = { ticketBackOpen.value = true },
    )
}

// Lays out the banner and a scrollable column with the barcode section, the order actions
// and, where the barcode type has one, the tickets list.
@Composable
internal fun TicketsPage(
    onEvent: (Event) -> Unit,
    bannerState: AxsBannerState,
    state: State,
    loaded: OrderState.Loaded,
    onNavigate: (OrderDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    pagerState: PagerState,
    pagerIndicatorState: PagerIndicatorState,
    handleUri: (Uri) -> Unit,
    onClick: (AXSTicket) -> Unit,
    handleAlert: (Alert) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The banner sits above the scrolling column, so it stays in place while the barcode and
        // actions scroll.
        AxsBanner(bannerState = bannerState)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Every barcode kind puts OrderActions right after its barcode section; only the
            // static and mobile ID kinds add a ticket list after that.
            when (val barcode = state.barcode) {
                // Static ticket
                is OrderDetailsContract.Barcode.Static -> {
                    // A second pager, sized to availableTickets, backs the static ticket list,
                    // while the barcode pager uses the pagerState passed in. Each page the barcode
                    // pager lands on is sent here through onScrolled, so page n of the barcodes
                    // animates the ticket list to page n; the two lists are read as lining up
                    // index by index.
                    val pagerStateBarcodes = rememberPagerState { state.availableTickets.size }
                    // This scope belongs to the branch's composition, so a running scroll
                    // animation is cancelled if the branch leaves, for example when the barcode
                    // kind changes.
                    val coroutineScope = rememberCoroutineScope()
                    StaticTicketBarcode(
                        barcode = barcode,
                        pagerState = pagerState,
                        enabled = loaded.branding,
                        accountName = state.username,
                        indicatorState = pagerIndicatorState,
                        onScrolled = { index ->
                            coroutineScope.launch {
                                pagerStateBarcodes.animateScrollToPage(index)
                            }
                        }
                    )

                    OrderActions(
                        loaded,
                        state.operationsState,
                        onNavigate,
                        handleAlert,
                        checkSellState = {
                            onEvent(Event.CheckSellState)
                        }
                    )

                    // Settling the ticket list on index n sends ChangeActiveTicket for
                    // availableTickets[n], read without a bounds check, so n must be a valid index
                    // into that list, which holds while the list pages with the pager sized above.
                    StaticTicketsList(
                        orderState = loaded,
                        tickets = state.availableTickets,
                        seatBarcodeReloading = state.seatLocatorsReloading,
                        state = pagerStateBarcodes,
                        onScrolled = { index ->
                            onEvent(
                                Event.ChangeActiveTicket(state.availableTickets[index].ticket)
                            )
                        },
                        refreshSeatBarcode = {
                            onEvent(Event.ReloadSeatBarcodes)
                        },
                        shareSeatLocator = onClick
                    )
                }
                // Mobile ID ticket
                is OrderDetailsContract.Barcode.MobileId -> {
                    // onColorUsage asks the model for a fresh mobile ID barcode through
                    // ReloadMobileIdBarcode, and branding switches on the watermark card style.
                    MobileIdBarcode(
                        barcode = barcode,
                        onColorUsage = {
                            onEvent(Event.ReloadMobileIdBarcode)
                        },
                        barcodeContentDescription = state.username,
                        barcodeCardStyle = loaded.branding
                    )
                    OrderActions(
                        loaded,
                        state.operationsState,
                        onNavigate,
                        handleAlert,
                        checkSellState = {
                            onEvent(Event.CheckSellState)
                        }
                    )

                    // A refresh from any card sends the same ReloadSeatBarcodes event as the
                    // static list, so seat barcodes are reloaded for the whole order, not one
                    // ticket.
                    MobileIdTicketsList(
                        tickets = state.availableTickets,
                        order = loaded,
                        isRefreshing = state.seatLocatorsReloading,
                        onRefresh = {
                            onEvent(Event.ReloadSeatBarcodes)
                        },
                        onTicketClick = onClick
                    )
                }
                // Livestream
                is OrderDetailsContract.Barcode.Livestream -> {
                    // A livestream has no barcode or ticket list; its info replaces them and the
                    // actions follow.
                    LivestreamInfo(
                        livestream = barcode,
                        onUrlClick = handleUri
                    )
                    OrderActions(
                        loaded,
                        state.operationsState,
                        onNavigate,
                        handleAlert,
                        checkSellState = {
                            onEvent(Event.CheckSellState)
                        }
                    )
                }
            }
            // Bottom gap after the last item of whichever branch was drawn.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * The "Scan to enter" title, the mobile ID [AxsMobileIdBarcode] and the screenshot instruction.
 *
 * @param onColorUsage passed on to [AxsMobileIdBarcode].
 */
@Composable
private fun MobileIdBarcode(
    barcode: OrderDetailsContract.Barcode.MobileId,
    onColorUsage: () -> Unit,
    barcodeCardStyle: Boolean,
    barcodeContentDescription: String,
) {
    // Any MobileId other than Available still draws the barcode slot, but without a bitmap and
    // without the scan title and screenshot text.
    val available = barcode is OrderDetailsContract.Barcode.MobileId.Available
    Box(modifier = Modifier.branding(barcodeCardStyle), contentAlignment = Alignment.TopStart) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                // Marks this container as a collection for accessibility.
                .semantics {
                    collectionInfo = CollectionInfo(rowCount = 0, columnCount = 0)
                },
        ) {
            // The scan title and description are shown only while the mobile ID is available.
            if (available) {
                Text(
                    text = stringResource(R.string.axs_tickets_order_details_scan_label),
                    style = MaterialTheme.typography.displaySmall,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .testTag("Title")
                        .semantics { heading() },
                )
            }
            // The bitmap is null for every case but Available, and the flag tells
            // AxsMobileIdBarcode which case it is in.
            AxsMobileIdBarcode(
                (barcode as? OrderDetailsContract.Barcode.MobileId.Available)?.barcode,
                available,
                onColorUsage,
                barcodeContentDescription,
            )
            if (available) {
                Text(
                    text = stringResource(R.string.axs_tickets_order_details_brand_mobile_id_description),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onBackground,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .testTag("ScreenshotText"),
                )
            }
        }
    }
}

/**
 * Picks one of four messages: started with an enter button when a URL exists, started without one,
 * not started with no set start, or not started with a formatted start. onUrlClick defaults to a
 * no-op, which lets the preview call it with the livestream alone.
 */
@Composable
private fun LivestreamInfo(
    livestream: OrderDetailsContract.Barcode.Livestream,
    onUrlClick: (Uri) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (livestream.started) {
            // Livestream started
            Text(
                text = stringResource(R.string.axs_tickets_order_details_livestream_description_started),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.displaySmall,
            )
            // A started livestream with a null URL shows only the started text, with no button.
            livestream.url?.let { url ->
                AxsPrimaryButton(
                    text = stringResource(R.string.axs_tickets_order_details_livestream_enter_event),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    onClick = { onUrlClick(url) },
                )
            }
        } else {
            // Livestream not started
            val startTime = livestream.startTime
            // An unspecified start time gets the TBD text and is never formatted.
            if (!startTime.specified) {
                // Start time not specified
                Text(
                    text = stringResource(R.string.axs_tickets_order_details_livestream_description_not_started_tbd),
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            } else {
                // isDateOnly prints only the medium date; otherwise the date and short time are
                // joined by the separator string, and that pair fills the same not-started
                // message. orEmpty turns a null format result into an empty string instead of the
                // text "null".
                if (livestream.isDateOnly) {
                    // Date update
                    Text(
                        text = stringResource(
                            R.string.axs_tickets_order_details_livestream_description_not_started,
                            startTime.format(DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium)).orEmpty(),
                        ),
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                } else {
                    // Date and time update
                    val date = startTime.format(DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium)).orEmpty()
                    val time = startTime.format(DateFormats.timeFormat(DateFormats.DateFormatStyle.Short)).orEmpty()
                    val dateAndTime = stringResource(
                        R.string.axs_tickets_order_details_livestream_description_not_started_time_separator,
                        date,
                        time,
                    )
                    Text(
                        text = stringResource(
                            R.string.axs_tickets_order_details_livestream_description_not_started,
                            dateAndTime,
                        ),
                        textAlign = TextAlign.Center,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                }
            }
        }
    }
}

@Composable
private fun MobileIdTicketsList(
    tickets: List<OrderDetailsContract.TicketInformation>,
    order: OrderDetailsContract.OrderState.Loaded,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    onTicketClick: (AXSTicket) -> Unit,
) {
    // Composes one card per ticket in list order, all at once, inside the page's scrolling column;
    // an empty list draws nothing.
    tickets.forEach { ticket ->
        TicketCard(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            ticket,
            order,
            isRefreshing,
            onRefresh,
            onTicketClick,
        )
    }
}

// Static ticket barcode section: barcode pager, account name and scrolling indicator.
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun StaticTicketBarcode(
    barcode: Barcode.Static,
    pagerState: PagerState,
    enabled: Boolean,
    accountName: String,
    indicatorState: PagerIndicatorState,
    onScrolled: (Int) -> Unit,
) {

    // Drives the fade of the barcode icon above the pager; it starts hidden and only the effect
    // below sets it.
    var barcodeVisible by remember { mutableStateOf(false) }

    // Read during composition so the effect can key on it; a page change recomposes this function
    // and relaunches the effect.
    val currentPage = pagerState.currentPage

    // Reruns when the page or the barcode list changes. It first reports the page through
    // onScrolled, which moves the ticket list along, then shows the icon only when that page holds
    // an Available barcode. getOrNull makes an out-of-range page hide the icon instead of
    // throwing: with three barcodes, page 3 gives null and false.
    LaunchedEffect(currentPage, barcode.barcodes) {
        onScrolled(pagerState.currentPage)
        val barcode = barcode.barcodes.getOrNull(pagerState.currentPage)
        barcodeVisible = barcode is StaticBarcode.Available
    }

    Box(
        modifier = Modifier
            .branding(enabled),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // The fixed 70 dp box keeps its height while the icon fades in and out, so the pager
            // below doesn't shift.
            Box(
                modifier = Modifier.height(70.dp),
                contentAlignment = Alignment.Center,
            ) {
                // this@Column names the ColumnScope extension explicitly, since the outer Column's
                // scope is still an implicit receiver inside the Box; enter and exit are both
                // given as fades.
                this@Column.AnimatedVisibility(visible = barcodeVisible, enter = fadeIn(), exit = fadeOut()) {
                    Icon(
                        painter = painterResource(id = com.belrelia.sdk.R.drawable.axs_tickets_order_details_ic_barcode),
                        contentDescription = "",
                        tint = AxsColors.white,
                        modifier = Modifier
                            .size(70.dp)
                            .padding(8.dp),
                    )
                }
            }

            // The page count comes from pagerState as the caller created it, and barcodes[page]
            // below is read without a bounds check, so that count must not exceed the barcode
            // list.
            HorizontalPager(
                modifier = Modifier.height(156.dp),
                state = pagerState
            ) { page ->
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    val context = LocalContext.current
                    // Each barcode kind maps to the barcode image or to a message; UnsupportedMOD
                    // is the only one with a title, and AppearAt formats its time with the short
                    // date style and a single space before the time.
                    when (val staticBarcode = barcode.barcodes[page]) {
                        is StaticBarcode.Available -> {
                            // The white tile with 12 dp of inner padding keeps a white margin
                            // around the barcode image in both themes.
                            Box(
                                modifier = Modifier
                                    .size(156.dp)
                                    .background(AxsColors.white, MaterialTheme.shapes.small),
                                contentAlignment = Alignment.Center,
                            ) {
                                Image(
                                    bitmap = staticBarcode.img.asImageBitmap(),
                                    contentDescription = "E Ticket Barcode",
                                    modifier = Modifier
                                        .sensitiveData()
                                        .fillMaxSize()
                                        .padding(12.dp),
                                )
                            }
                        }

                        StaticBarcode.DeliveryDelayed -> StaticTicketMessage(message = R.string.axs_tickets_order_details_delivery_delayed)
                        StaticBarcode.Cancelled -> StaticTicketMessage(message = R.string.axs_tickets_order_details_cancelled_order)
                        StaticBarcode.Unknown -> StaticTicketMessage(message = R.string.axs_tickets_order_details_unknown)
                        StaticBarcode.UnsupportedMOD -> StaticTicketMessage(
                            R.string.axs_tickets_order_details_different_mod,
                            R.string.axs_tickets_order_details_different_mod_title,
                        )
                        StaticBarcode.AppearSoon -> StaticTicketMessage(message = R.string.axs_tickets_order_details_appear_soon)
                        is StaticBarcode.AppearAt -> StaticTicketMessage(
                            message = R.string.axs_tickets_order_details_appear_at,
                            title = null,
                            args = arrayOf<Any>(
                                AxsEventDateFormats.getDateTimeString(
                                    context = context,
                                    date = staticBarcode.time,
                                    dateFormat = DateFormats.dateFormat(DateFormats.DateFormatStyle.Short),
                                    dateTimeSeparator = " "
                                ),
                            )
                        )
                    }
                }
            }

            // An empty account name adds no line.
            if (accountName.isNotEmpty()) {
                Text(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .testTag("AccountName"),
                    text = accountName,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // The indicator appears only with two or more barcodes; a single barcode has nothing
            // to page through.
            if (barcode.barcodes.size > 1) {
                AxsScrollingPagerIndicator(
                    pagerState = pagerState,
                    pagerIndicatorState = indicatorState,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .testTag("AxsScrollingPager"),
                    activeTint = AxsColors.themeColor({ it.secondary }, { it.primary }),
                    inactiveTint = MaterialTheme.colorScheme.secondary.copy(alpha = 0.32f),
                )
            }
        }
    }
}

/**
 * Passes Unit as the value, which is never null, so this overload always draws its title and
 * content.
 */
@Composable
private fun EventDetailsSection(
    @StringRes title: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    EventDetailsSection(title, Unit, modifier) { content() }
}

// Renders nothing when there is no value to show.
@Composable
private fun <T> EventDetailsSection(
    @StringRes title: Int,
    value: T?,
    modifier: Modifier = Modifier,
    content: @Composable (T) -> Unit,
) {
    // A null value skips the title, spacer and content together, so an optional value gives
    // nothing rather than an empty heading. Example: globalTexts with an empty texts list becomes
    // null through takeIf, and the section is left out.
    if (value == null) return

    // The caller's modifier is chained after the heading semantics, so it adds padding or a test
    // tag without replacing them.
    Text(
        text = stringResource(title),
        modifier = Modifier
            .semantics { heading() }
            .then(modifier),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.displaySmall,
    )
    Spacer(Modifier.height(16.dp))
    content(value)
}

/**
 * Stacks up to four sections in one padded, scrolling column: event details and venue details
 * always, more info only when the event has a transportation image URL, and additional details
 * only when globalTexts has at least one text.
 */
@Composable
internal fun EventInfoPage(
    event: AXSEvent,
    openForm: (OrderDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    openMapWithCoordinates: (AXSVenue) -> Unit,
    openTheWeb: (url: String) -> Unit,
    onEditRulesClicked: () -> Unit = {},
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        EventDetailsSection(
            R.string.axs_tickets_order_details_event_details,
            modifier = Modifier
                .padding(top = 8.dp)
                .testTag("EventDetailsHeader"),
        ) {
            AxsDoorTime(event)
            // The expandable description appears only when the event has one; apply makes the text
            // the receiver, passed on as this.
            event.description?.apply {
                AxsExpandableInfo(
                    content = this,
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .fillMaxWidth(),
                )
            }
        }

        event.getTransportationImageUrl()?.let { imageUrl ->
            EventDetailsSection(
                R.string.axs_tickets_order_details_more_info,
                modifier = Modifier.padding(top = 16.dp),
            ) {
                AsyncImage(
                    modifier = Modifier.height(80.dp),
                    model = imageUrl,
                    contentDescription = "",
                    contentScale = ContentScale.Fit,
                )
            }
        }

        EventDetailsSection(
            R.string.axs_tickets_order_details_venue_details,
            modifier = Modifier
                .padding(top = 40.dp)
                .testTag("VenueDetails"),
        ) {
            // EventInfoPageContent returns a composable function, and the trailing () calls it
            // here, inside the section.
            EventInfoPageContent(
                event,
                openForm,
                openMapWithCoordinates,
                openTheWeb,
                onEditRulesClicked,
            )()
        }

        EventDetailsSection(
            R.string.axs_tickets_order_details_additional_event_details,
            value = event.globalTexts?.takeIf { it.texts.isNotEmpty() },
            modifier = Modifier
                .padding(top = 40.dp)
                .testTag("AdditionalEventDetails"),
        ) {
            // it is the non-null GlobalTexts given as the section's value.
            EventAdditionalDetails(it)
        }
    }
}

/**
 * Each text goes through GlobalText, which skips null entries, so a null leaves neither text nor
 * padding behind.
 */
@Composable
fun EventAdditionalDetails(
    texts: AXSEvent.GlobalTexts,
) {
    texts.texts.forEach { text ->
        GlobalText(
            text = text,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}

@Composable
private fun GlobalText(text: String?, modifier: Modifier = Modifier) {
  if (text != null) {
    Text(
      text = text,
      modifier = modifier,
      style = MaterialTheme.typography.bodyLarge,
    )
  }
}

/**
 * Lays out the order operations top to bottom: wallet, transfer and sell, their temporary-block
 * notes, then donate and refund, with each part deciding for itself whether to draw. Wallet,
 * transfer, donate and refund navigate directly, while sell only calls checkSellState.
 */
@Composable
private fun OrderActions(
  order: OrderDetailsContract.OrderState.Loaded,
  operations: OrderDetailsContract.OperationsState,
  onNavigate: (OrderDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
  onAlert: (Alert) -> Unit,
  checkSellState: () -> Unit,
) {
  Column(
    Modifier
      .fillMaxWidth()
      .padding(horizontal = 16.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Spacer(Modifier.height(24.dp))
    // with(operations) lets the states below be read as bare names of OperationsState.
    with(operations) {
      // The navigation lambdas are remembered on onNavigate and order, so they capture the current
      // order id and are rebuilt when a different order value arrives.
      AddToWalletAction(
        state = addToWalletState,
        onClick = remember(onNavigate, order) {
          { onNavigate { wallet(order.orderId) } }
        }
      )
      SellTransferActions(
        transferState = transferState,
        sellState = sellState,
        onAlert = onAlert,
        onTransfer = remember(onNavigate, order) {
          { onNavigate { transfer(order.orderId, order.system) } }
        },
        onSell = checkSellState
      )
      OperationTempBlockedInfo(
        transferState = transferState,
        sellState = sellState
      )
      DonateAction(
        state = donateState,
        onClick = remember(onNavigate, order) {
          { onNavigate { donate(order.orderId) } }
        }
      )
      RefundAction(
        state = refundState,
        onClick = remember(onNavigate, order) {
          { onNavigate { refund(order.orderId) } }
        },
      )
    }
    Spacer(Modifier.height(16.dp))
  }
}

@Composable
private fun AddToWalletAction(
  state: OrderDetailsContract.OperationState,
  onClick: () -> Unit
) {
  // Only Available draws the button and its trailing 16 dp gap; any other state leaves no space at
  // all.
  if (state == OrderDetailsContract.OperationState.Available) {
    AddToWalletButton(
      modifier = Modifier
        .clickable(onClick = onClick)
        .testTag("AddToGoogleWallet")
    )
    Spacer(Modifier.height(16.dp))
  }
}

@Composable
private fun ColumnScope.SellTransferActions(
  transferState: OrderDetailsContract.TransferState,
  sellState: OrderDetailsContract.SellState,
  onAlert: (Alert) -> Unit,
  onTransfer: () -> Unit,
  onSell: () -> Unit
) {

  // The ColumnScope receiver is what allows align(Alignment.End), which places the tooltip above
  // the end of the row, where the sell button sits, and only while the sell state needs the 1099
  // form.
  if (sellState is OrderDetailsContract.SellState.Form1099Required) {
      AxsTooltip(
          text = stringResource(com.belrelia.sdk.payments.R.string.axs_1099_modal_header),
          offset = 50.dp,
          modifier = Modifier
              .align(Alignment.End)
              .padding(bottom = 4.dp, end = 20.dp),
          false,
      )
  }

  // Both buttons take weight 1 and split the width equally; when ActionButton draws nothing for
  // Hidden, the remaining button takes the whole row.
  Row(
    Modifier,
    Arrangement.spacedBy(16.dp),
    Alignment.Top
  ) {
    // The transfer handler is remembered with transferState as a key, so a click acts on the
    // latest state rather than the one from the first composition. The sell button instead sends
    // CheckSellState through onSell and decides nothing here.
    ActionButton(
      stringRes = R.string.axs_tickets_order_details_btn_transfer,
      modifier = Modifier
        .weight(1f)
        .testTag("TransferButton"),
      state = transferState.operationState,
      onClick = remember(transferState, onAlert, onTransfer) {
        {
          onTransferClick(
            transferState = transferState,
            showAlert = onAlert,
            goToTransfer = onTransfer
          )
        }
      }
    )
    ActionButton(
      stringRes = R.string.axs_tickets_order_details_btn_sell,
      modifier = Modifier
        .weight(1f)
        .testTag("SellButton"),
      state = sellState.operationState,
      onClick = onSell
    )
  }
}

/**
 * Every branch gives Unit; TemporaryBlocked and any other unnamed state fall into else, so the
 * click does nothing.
 */
private fun onTransferClick(
    transferState: OrderDetailsContract.TransferState,
    showAlert: (Alert) -> Unit,
    goToTransfer: () -> Unit,
) = when (transferState) {
    OrderDetailsContract.TransferState.Blocked -> showAlert(Alert.TransferBlocked)
    OrderDetailsContract.TransferState.AccountCreationRequired -> showAlert(Alert.TempAccount(true))
    OrderDetailsContract.TransferState.Available -> goToTransfer()
    else -> Unit
}

/**
 * Form1099Required carries its form URL into the alert, AccountCreationRequired asks for a full
 * account with the sell header, and Available calls goToOrder, which handleEffect points at the
 * sell destination; other states do nothing.
 */
private fun onSellClick(
    sellState: OrderDetailsContract.SellState,
    showAlert: (Alert) -> Unit,
    goToOrder: () -> Unit,
) = when (sellState) {
    is OrderDetailsContract.SellState.Form1099Required -> showAlert(Alert.Form1099Required(sellState.url))
    OrderDetailsContract.SellState.AccountCreationRequired -> showAlert(Alert.TempAccount(false))
    is OrderDetailsContract.SellState.Available -> goToOrder()
    else -> Unit
}

@Composable
private fun OperationTempBlockedInfo(
    transferState: OrderDetailsContract.TransferState,
    sellState: OrderDetailsContract.SellState,
) {
    (transferState as? OrderDetailsContract.TransferState.TemporaryBlocked)?.let {
        // inWholeDays drops any part of a day, so an unblock 36 hours before the event shows 1.
        // The transfer and sell notes are independent and can both appear.
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = stringResource(R.string.axs_tickets_order_details_future_transfer_format, it.unblockedBeforeEvent.inWholeDays),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    (sellState as? OrderDetailsContract.SellState.TemporaryBlocked)?.let {
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = stringResource(R.string.axs_tickets_order_details_future_sell_format, it.unblockedBeforeEvent.inWholeDays),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
private fun DonateAction(
    state: OrderDetailsContract.OperationState,
    onClick: () -> Unit,
) {
    // Returning early draws nothing, so the column has no empty gap when donation isn't Available.
    if (state !is OrderDetailsContract.OperationState.Available) return
    Text(
        modifier = Modifier.padding(top = 24.dp),
        text = stringResource(R.string.axs_tickets_order_details_donate_description),
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.onBackground,
        style = MaterialTheme.typography.bodyMedium,
    )
    LinkText(
        text = stringResource(R.string.axs_tickets_order_details_donate_action),
        style = MaterialTheme.typography.labelLarge.copy(fontSize = 14.sp),
        align = TextAlign.Center,
        onClick = onClick,
    )
}

@Composable
private fun RefundAction(
    state: OrderDetailsContract.RefundState,
    onClick: () -> Unit,
) {
    // Any state other than Available draws nothing.
    if (state !is OrderDetailsContract.RefundState.Available) return

    val dateFormat = DateFormats.dateFormat(DateFormats.DateFormatStyle.Medium)
    // The deadline uses the medium date style and is upper-cased with Locale.ROOT, so casing
    // doesn't vary with the device's default locale; with no deadline the empty string is never
    // shown.
    val dateString = state.deadlineDate?.format(dateFormat)?.uppercase(Locale.ROOT) ?: ""

    // With a deadline, the description carries the date and the link follows it; without one, only
    // the link is drawn, with its first letter made upper case and the 24 dp top padding moved
    // onto it.
    if (state.deadlineDate != null) {
        Text(
            modifier = Modifier
                .padding(top = 24.dp)
                .testTag("RefundText"),
            text = stringResource(R.string.axs_tickets_order_details_refund_description, dateString),
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
        )
        LinkText(
            modifier = Modifier.testTag("RefundLink"),
            text = stringResource(R.string.axs_tickets_order_details_refund_action),
            style = MaterialTheme.typography.labelLarge.copy(fontSize = 14.sp),
            align = TextAlign.Center,
            onClick = onClick,
        )
    } else {
        LinkText(
            modifier = Modifier.padding(top = 24.dp),
            text = stringResource(R.string.axs_tickets_order_details_refund_action)
                .replaceFirstChar { it.uppercase(Locale.ROOT) },
            style = MaterialTheme.typography.labelLarge.copy(fontSize = 14.sp),
            align = TextAlign.Center,
            onClick = onClick,
        )
    }
}

@Composable
private fun ActionButton(
    @StringRes stringRes: Int,
    modifier: Modifier = Modifier,
    state: OrderDetailsContract.OperationState,
    onClick: () -> Unit,
) = when (state) {
    // Available, Disabled and Completed all draw the same button, enabled only for Available, so
    // Disabled and Completed look and act alike here.
    OrderDetailsContract.OperationState.Available,
    OrderDetailsContract.OperationState.Disabled,
    OrderDetailsContract.OperationState.Completed,
    -> AxsPrimaryButton(
        text = stringResource(stringRes),
        modifier = modifier,
        enabled = state == OrderDetailsContract.OperationState.Available,
        onClick = onClick,
    )
    // Loading keeps the label and shows the loading state; onClick is still passed through.
    OrderDetailsContract.OperationState.Loading ->
        AxsLoadingButton(
            text = stringResource(stringRes),
            isLoading = true,
            modifier = modifier,
            onClick = onClick,
        )
    // Hidden draws nothing, giving up its weighted share of the row.
    OrderDetailsContract.OperationState.Hidden -> Unit
}

/**
 * Builds the banner for the active state or returns null, which bannerEffect turns into hiding the
 * banner. RefundError opens its help URL only when one is set, UpgradeAvailable gets a dismiss
 * action only when canClose is true, and null or any other banner type maps to null.
 */
@Suppress("CyclomaticComplexMethod")
private fun getEventInfoBanner(
    context: Context,
    active: OrderDetailsContract.Banner?,
    loadUpgradeUrl: () -> Unit,
    openUrl: (String) -> Unit,
    dismiss: (OrderDetailsContract.Banner) -> Unit,
): AxsBannerData? = when (active) {
    OrderDetailsContract.Banner.RefundRequestSuccess ->
        RefundBanners.success(context)
    is OrderDetailsContract.Banner.RefundPending ->
        RefundBanners.pending(context, active.isRefundDeadlineSupported)
    is OrderDetailsContract.Banner.RefundError ->
        RefundBanners.error(context) { active.helpUrl?.let(openUrl) }
    is OrderDetailsContract.Banner.UpgradeAvailable ->
        UpgradeBanners.available(
            isLoading = active.isUpgradeLoading,
            loadUrl = loadUpgradeUrl,
            dismiss = { dismiss(active) }.takeIf { active.canClose },
        )
    is OrderDetailsContract.Banner.EventStatusChanged ->
        AxsEventStatusBanner.eventStatusChanged(context, active.status, openUrl)
    else -> null
    }

/**
 * The card shows its back once the turn has passed half way (90 degrees), and its front again
 * once it turns back past it.
 */
internal fun ticketBackRotationEffect(
    ticketBackRotation: androidx.compose.runtime.State<Float>,
    ticketBackShown: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    ticketBackShown.value = ticketBackRotation.value > 90f
}

/** Reports each opening of the ticket back. */
internal fun ticketBackOpenEffect(
    onTicketBackOpened: () -> Unit,
    ticketBackOpen: MutableState<Boolean>,
): suspend CoroutineScope.() -> Unit = {
    if (ticketBackOpen.value) onTicketBackOpened()
}

/** Reports the tab page each time the tab pager settles on another one. */
internal fun tabChangeEffect(
    tabPagerState: PagerState,
    onTabChanged: (Int) -> Unit,
): suspend CoroutineScope.() -> Unit = {
    snapshotFlow { tabPagerState.currentPage }.collect { onTabChanged(it) }
}

/**
 * Shows the state's banner (refund, event status or upgrade), or hides the banner when the state
 * has none.
 */
internal fun bannerEffect(
    context: Context,
    banner: OrderDetailsContract.Banner?,
    sendEvent: (OrderDetailsContract.Event) -> Unit,
    navigate: (OrderDetailsDirections.() -> AxsNavHostController.() -> Unit) -> Unit,
    bannerState: AxsBannerState,
): suspend CoroutineScope.() -> Unit = {
    getEventInfoBanner(
        context = context,
        active = banner,
        loadUpgradeUrl = { sendEvent(OrderDetailsContract.Event.LoadUpgradeUrl) },
        openUrl = { url -> navigate { this.url(url) } },
        dismiss = { sendEvent(OrderDetailsContract.Event.DismissUpgrade) },
    )?.let(bannerState::show) ?: bannerState.hide()
}

/** Reports the upgrade banner each time the state comes to show it. */
internal fun upgradeBannerEffect(
    state: State,
    onUpgradeBannerShown: () -> Unit,
): suspend CoroutineScope.() -> Unit = {
    if (state.banner is OrderDetailsContract.Banner.UpgradeAvailable) onUpgradeBannerShown()
}

/**
 * Stacks the entrance strip, the refund tag and seat details, then the seat barcode section; the
 * divider and seat barcode appear only when the seat locator isn't NotAvailable.
 */
@Composable
internal fun TicketCard(
    modifier: Modifier = Modifier,
    information: OrderDetailsContract.TicketInformation,
    loaded: OrderDetailsContract.OrderState.Loaded,
    seatBarcodeReloading: Boolean,
    refresh: () -> Unit = {},
    shareSeatLocator: (AXSTicket) -> Unit = {},
) {
    val ticket = information.ticket

    Card(
        modifier = modifier,
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
    ) {
        Column {
            EntranceInfo(ticket)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            ) {
                // Tag
                val refundStatus = if (!loaded.displayTicketLevelRefundStatus) null else ticket.refund?.status

                // The tag appears only when the order allows ticket-level refund status and the
                // ticket has a refund; if either fails, the status is null and no tag is drawn.
                refundStatus?.let { AxsRefundTag(it, modifier = Modifier.padding(bottom = 4.dp)) }

                // Name and Details
                SeatInfo(
                    ticket = ticket,
                    fanClubBarcode = loaded.fanclubMembershipId,
                    region = loaded.region,
                    system = loaded.system,
                )
            }

            if (information.seatLocator != OrderDetailsContract.SeatLocator.NotAvailable) {
                AxsHorizontalDivider(modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp))

                SeatBarcode(
                    ticket = ticket,
                    locator = information.seatLocator,
                    refreshing = seatBarcodeReloading,
                    refresh = refresh,
                    share = shareSeatLocator,
                )
            }
        }
    }
}

// Entrance banner: background from the ticket's own colour, or the theme colour when it has none
// or it can't be parsed; content colour picked by the background's luminance.
@Composable
private fun EntranceInfo(ticket: AXSTicket) {
    // Blank entrance text counts as none.
    val entranceInfo = ticket.entranceInfo.takeIf { !it.isNullOrBlank() }
    // runCatching turns a colour string that parseColor rejects into null, so a bad colour falls
    // back to the theme colour instead of throwing during composition.
    val entranceInfoColor = runCatching {
        ticket.entranceInfoColor?.let { Color(android.graphics.Color.parseColor(it)) }
    }.getOrNull()

    // Either the text or a valid colour is enough to draw the strip; a colour without text gives
    // an empty coloured strip at least 34 dp high.
    if (entranceInfo != null || entranceInfoColor != null) {
        val color = entranceInfoColor ?: AxsColors.themeColor(
            { Color(entranceInfoTargetBgColor1) },
            { Color(entranceInfoTargetBgColor2) }
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 34.dp)
                .background(color)
                .padding(horizontal = 0.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The content colour follows the background: luminance above 0.5, as with a white
            // background at 1.0, gives grey900 text, and anything darker gives white.
            CompositionLocalProvider(
                LocalContentColor provides if (color.luminance() > .5f) AxsColors.grey900 else AxsColors.white
            ) {
                entranceInfo?.let {
                    Text(
                        text = stringResource(R.string.axs_tickets_order_details_ticket_entry),
                        color = LocalContentColor.current,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Text(
                        text = it,
                        color = LocalContentColor.current,
                        style = MaterialTheme.typography.headlineSmall,
                        modifier = Modifier.padding(start = 4.dp)
                    )
                }
            }
        }
    }
}

/**
 * A null onClick disables the button; the wrapper lambda lets the nullable handler fit
 * OutlinedButton's non-null parameter. The label fills the width, so TextAlign.Start puts it at
 * the button's start edge.
 */
@Composable
private fun SecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)?,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    contentAlignment: Alignment = Alignment.CenterStart
) =
    OutlinedButton(
        onClick = { onClick?.invoke() },
        enabled = onClick != null,
        modifier = modifier,
        colors = ButtonDefaults.outlinedButtonColors().copy(contentColor = MaterialTheme.colorScheme.onSurface),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
        contentPadding = contentPadding,
        shape = filledButtonShape
    ) {
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            textDecoration = TextDecoration.Underline,
            fontWeight = FontWeight.SemiBold,
            color = AxsColors.blue200
        )
    }

/**
 * Built once at file level, so every SecondaryButton shares one shape instead of creating one per
 * composition.
 */
private val filledButtonShape =  RoundedCornerShape(4.dp)

/**
 * Parsed once at load into ARGB ints and wrapped in Color where used; EntranceInfo gives the first
 * to themeColor's first branch and the second to its second.
 */
private val entranceInfoTargetBgColor1 = android.graphics.Color.parseColor("#222222")
private val entranceInfoTargetBgColor2= android.graphics.Color.parseColor("#000000")

/**
 * Being sealed, a when over these three cases needs no else branch; Ready pairs the order with a
 * busy flag.
 */
sealed interface OrderDetailsUiState {
    object Loading : OrderDetailsUiState
    object Error : OrderDetailsUiState
    data class Ready(
        val isBusy: Boolean,
        val order: AXSOrder
    ) : OrderDetailsUiState
}

/**
 * Draws the header row, the seat position, the description and an optional fan club line. GA
 * tickets get the general admission layout; other tickets get the section, row and seat layout,
 * and only that layout is masked by the reveal flag.
 */
@Composable
fun SeatInfo(
    ticket: AXSTicket,
    fanClubBarcode: String?,
    region: AXSRegionData,
    system: AXSOrder.System,
    modifier: Modifier = Modifier
) {
    // The location is shown unless a hide-until date is set and not yet passed
    val hasLocationBeenReveal = ticket.hideLocationUntil?.date?.let { Date() > it } ?: true

    Column(modifier) {
        // Header weights are 2 for the price code, 1 for the spacer and 2 for the neighborhood, so
        // with both texts present they split the width left after the VIP icon 2:1:2; a null or
        // blank text leaves out its part and the remaining weights share the width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (ticket.isVip) {
                Icon(
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(24.dp),
                    painter = painterResource(R.drawable.axs_ic_star),
                    contentDescription = "VIP",
                    tint = MaterialTheme.colorScheme.primaryContainer
                )
            }
            ticket.priceCode?.let {
                if (it.isNotBlank()) {
                    Text(
                        modifier = Modifier
                            .weight(2f)
                            .testTag("PriceCode"),
                        text = it,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            Spacer(Modifier.weight(1f))
            ticket.neighborhood?.let {
                if (it.isNotBlank()) {
                    Text(
                        modifier = Modifier
                            .weight(2f)
                            .testTag("SeatNeighborhood"),
                        text = it,
                        textAlign = TextAlign.End,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }

        if (ticket.isGA) {
            SeatPositionGeneralAdmission(ticket.sectionPrintDescription)
        } else {
            SeatPositionNormal(ticket, hasLocationBeenReveal)
        }

        SeatDescription(ticket, system, region)

        // A null or blank membership id adds no line.
        if (!fanClubBarcode.isNullOrBlank()) {
            Text(
                modifier = Modifier.padding(vertical = 8.dp),
                text = stringResource(
                    R.string.axs_tickets_order_details_ticket_fanclub_membership,
                    fanClubBarcode
                ),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Until the location is revealed each value shows "--"; once revealed, a null row shows as empty.
 */
@Composable
private fun SeatPositionNormal(ticket: AXSTicket, hasLocationBeenReveal: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // clearAndSetSemantics replaces the item's own title and value semantics with one
        // description, so a screen reader announces the section as a single item.
        SeatPositionItem(
            titleId = R.string.axs_tickets_order_details_ticket_section,
            value = if (hasLocationBeenReveal) ticket.section else "--",
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .clearAndSetSemantics {
                    contentDescription = "Section ${
                        if (hasLocationBeenReveal) ticket.section else "--"
                    }"
                }
        )

        SeatPositionItem(
            titleId = R.string.axs_tickets_order_details_ticket_row,
            value = if (hasLocationBeenReveal) ticket.row ?: "" else "--",
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.weight(1f)
        )

        SeatPositionItem(
            titleId = R.string.axs_tickets_order_details_ticket_seat,
            value = if (hasLocationBeenReveal) ticket.seat else "--",
            horizontalAlignment = Alignment.End,
            modifier = Modifier.weight(1f),
        )
    }
}

// Seat barcode section: switches between the available seat locator
// and the not-scanned message with its refresh action.
@Composable
private fun SeatBarcode(
    ticket: AXSTicket,
    locator: OrderDetailsContract.SeatLocator,
    refreshing: Boolean,
    refresh: () -> Unit,
    share: (AXSTicket) -> Unit
) {
    // Crossfade animates whenever locator changes by equality, such as NotScanned becoming
    // Available after a refresh.
    Crossfade(
        modifier = Modifier.fillMaxWidth(),
        targetState = locator,
        label = "Seat Barcode"
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            when (it) {
                is OrderDetailsContract.SeatLocator.Available -> {
                    val barcode = it.barcode
                    SeatLocator(ticket, barcode)
                    // The share row appears only for tickets whose seat locator can be
                    // transferred, and a tap anywhere in the row shares the ticket.
                    if (ticket.canTransferSeatLocator) {
                        Row(modifier = Modifier
                            .fillMaxWidth()
                            .clickable { share(ticket) }
                            .padding(vertical = 16.dp),
                            horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.primaryContainer) {
                                Text(
                                    modifier = Modifier.padding(end = 8.dp),
                                    text = stringResource(R.string.axs_tickets_order_details_ticket_seat_barcode_share),
                                    style = MaterialTheme.typography.labelLarge,
                                    fontSize = 16.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
                is OrderDetailsContract.SeatLocator.NotScanned -> {
                    Text(
                        modifier = Modifier.padding(top = 24.dp),
                        text = stringResource(R.string.axs_tickets_order_details_ticket_not_scanned),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleSmall
                    )
                    Row(
                        modifier = Modifier.padding(bottom = 24.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(R.string.axs_tickets_order_details_ticket_not_scanned_line2),
                            color = MaterialTheme.colorScheme.onBackground,
                            style = MaterialTheme.typography.titleSmall
                        )
                        // While refreshing is true the action is disabled and dimmed to 0.38
                        // alpha, so taps send no more reloads; the Button role lets screen readers
                        // announce the text as a button.
                        Text(
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .semantics {
                                    role = Role.Button
                                }.clickable(enabled = !refreshing) { refresh() },
                            text = stringResource(R.string.axs_tickets_order_details_ticket_not_scanned_action),
                            color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = if (refreshing) 0.38f else 1f),
                            fontSize = 14.sp, fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                }
                else -> {}
            }
        }
    }
}

/**
 * Draws the seat locator bitmap and the ticket's flash barcode text in black on a white column, so
 * both stay readable in the dark theme; a null flashBarcode gives empty text. The caller's
 * modifier is chained last.
 */
@Composable
fun SeatLocator(
    ticket: AXSTicket,
    bitmap: Bitmap,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AxsColors.white)
            .padding(vertical = 24.dp)
            .sensitiveData()
            .then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Image(
            bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            contentScale = ContentScale.Fit,
        )
        Text(
            ticket.flashBarcode ?: "",
            modifier = Modifier.padding(top = 16.dp),
            color = AxsColors.black,
            style = MaterialTheme.typography.bodyMedium.copy(letterSpacing = 6.sp),
        )
    }
}

// Tiles the theme-dependent watermark image over the background when enabled.
private fun Modifier.branding(enabled: Boolean): Modifier = composed {
    // composed is needed because choosing the image, reading the theme and remembering the brush
    // all happen in composition; when disabled, the receiver is returned unchanged.
    if(enabled) {
        val bitmap = ImageBitmap.imageResource(if(isLightTheme()) R.drawable.axs_watermark_light else R.drawable.axs_watermark_dark)
        // The shader brush is kept across recompositions and rebuilt only when the bitmap changes,
        // such as on a theme switch.
        val brush = remember(bitmap) {
            ShaderBrush(ImageShader(bitmap, TileMode.Repeated, TileMode.Repeated))
        }
        background(brush)
    } else this
}

/**
 * Builds a 132 by 132 ARGB_8888 bitmap filled with grey, which the previews pass as their barcode
 * image.
 */
private fun createBarcodePlaceholder(): Bitmap {
    return Bitmap.createBitmap(132, 132, Bitmap.Config.ARGB_8888).apply {
        Canvas(this).drawColor(Color.Gray.toArgb())
    }
}

/**
 * PreviewLightDark renders this in both light and dark themes, as it does for PreviewDark, which
 * draws the same mobile ID state.
 */
@PreviewLightDark
@Composable
private fun PreviewLight(
    @PreviewParameter(
        OrderPreviewProvider::class
    ) order: AXSOrder
) {
    AxsThemePreview {
        PreviewMobileId(order)
    }
}

@PreviewLightDark
@Composable
private fun PreviewLightStaticBarcode(
    @PreviewParameter(
        OrderPreviewProvider::class
    ) order: AXSOrder
) {
    AxsThemePreview {
        // One Available barcode and a NotAvailable seat locator: with a single barcode
        // StaticTicketBarcode leaves out the page indicator, and TicketCard adds no divider or
        // seat barcode.
        UI(
            OrderDetailsContract.State(

                orderState = OrderDetailsContract.OrderState.Loaded(event = order.event),
                availableTickets = listOf(
                    OrderDetailsContract.TicketInformation(
                        ticket = PreviewData.ticket,
                        seatLocator = OrderDetailsContract.SeatLocator.NotAvailable
                    )
                ),
                barcode = OrderDetailsContract.Barcode.Static(listOf(OrderDetailsContract.StaticBarcode.Available(createBarcodePlaceholder()))),
                banner = OrderDetailsContract.Banner.UpgradeAvailable(canClose = true, isUpgradeLoading = false)
            )
        )
    }
}

@PreviewLightDark
@Composable
private fun PreviewDark(
    @PreviewParameter(
        OrderPreviewProvider::class
    ) order: AXSOrder
) {
    AxsThemePreview {
        PreviewMobileId(order)
    }
}

@Composable
private fun PreviewMobileId(order: AXSOrder) {
    // The default callbacks in UI let the previews pass only the state; the UpgradeAvailable
    // banner here can be closed and isn't loading.
    UI(
        OrderDetailsContract.State(
            orderState = OrderDetailsContract.OrderState.Loaded(event = order.event),
            availableTickets = listOf(
                OrderDetailsContract.TicketInformation(
                    ticket = PreviewData.ticket,
                    seatLocator = OrderDetailsContract.SeatLocator.NotAvailable
                )
            ),
            barcode = OrderDetailsContract.Barcode.MobileId.Available(
                memberId = 123,
                mobileId = 333,
                barcode = createBarcodePlaceholder()
            ),
            banner = OrderDetailsContract.Banner.UpgradeAvailable(
                canClose = true,
                isUpgradeLoading = false
            )
        )
    )
}

@Preview
@Composable
private fun PreviewLivestream() {
    // started is false, so the not-started branch shows; which message appears depends on whether
    // the start time counts as specified and on isDateOnly.
    LivestreamInfo(
        OrderDetailsContract.Barcode.Livestream(
            false,
            AXSTime.now.plus(10000),
            url = Uri.EMPTY
        )
    )
}

// Preview of a loaded order with a static barcode and the upgrade banner shown.
@Composable
private fun PreviewThirdParty(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder
) {
    AxsThemePreview {
        // AppearAt with the current time makes the barcode page show the appear-at message instead
        // of an image; the positional UpgradeAvailable arguments are canClose true and
        // isUpgradeLoading false.
        UI(
            state = OrderDetailsContract.State(
                orderState = OrderDetailsContract.OrderState.Loaded(
                    event = order.event
                ),
                availableTickets = listOf(
                    OrderDetailsContract.TicketInformation(
                        PreviewData.ticket,
                        OrderDetailsContract.SeatLocator.NotAvailable
                    )
                ),
                barcode = OrderDetailsContract.Barcode.Static(
                    listOf(OrderDetailsContract.StaticBarcode.AppearAt(AXSTime.now))
                ),
                banner = OrderDetailsContract.Banner.UpgradeAvailable(true, false)
            )
        )
    }
}
