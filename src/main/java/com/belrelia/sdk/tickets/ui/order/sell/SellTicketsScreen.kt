/*
 * Renders the multi-step sell-tickets wizard and connects it to SellTicketsViewModel in both
 * directions. Show builds an EffectCollector and feeds it model.effect, so navigation, banners and
 * the conversion alert are driven by effects. UI reads the State flows and sends every user action
 * back through model.setEvent. UI picks a title and a bottom action for the current Mode and hands
 * the step content to AxsWizardLayout. SellFlowContentScaffold gives each step the same frame:
 * order info, a heading, scrolling content, and Hyperwallet terms links at the bottom. The preview
 * functions call UI with fixed flows for individual steps.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.tickets.ui.order.conversion.ConversionAlert
import com.belrelia.sdk.tickets.ui.order.conversion.ConversionAlertType
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.Event.ConvertTicketsToDigital
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.payments.ui.shared.AxsHyperwalletTerms
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.api.listing.AXSSellerFees
import com.belrelia.sdk.tickets.ui.order.sell.SellTicketsContract.Event
import com.belrelia.sdk.tickets.ui.order.sell.shared.ListingFlowOrderInfo
import com.belrelia.sdk.tickets.ui.shared.flows.AxsOrderInfo
import com.belrelia.sdk.ui.navigation.Navigator
import com.belrelia.sdk.ui.providers.localBottomSheet
import com.belrelia.sdk.ui.scaffolds.AxsWizardLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsBannerData
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import com.belrelia.sdk.ui.widgets.custom.BannerColorType
import kotlinx.coroutines.flow.flowOf

internal object SellTicketsScreen : AxsScreen<SellTicketsViewModel> {

    @Composable
    override fun Show(model: SellTicketsViewModel) {
        // The whole screen body is the content lambda of Authorized, and that lambda ignores its
        // argument.
        Authorized(model) { _ ->

            val state = model.state
            val bannerState = rememberBannerState()
            val context = LocalContext.current
            // Holds the alert to show, where null means no alert. EffectCollector sets it, and
            // ConversionAlert's dismiss clears it. It is remembered, so the value survives
            // recomposition.
            val conversionAlert = remember { mutableStateOf<ConversionAlertType?>(null) }
            val navDirections = SellNavDirections()
            val navigator = LocalNavigator.current

            // The collector is rebuilt only when one of these keys changes. conversionAlert needs
            // no key because it is already a remembered instance.
            val navigateEffectsHandler = remember(model, navigator, navDirections, bannerState, context) {
                EffectCollector(navigator, navDirections, bannerState, context, conversionAlert, model)
            }
            // The collection is launched in the effect's own scope, so it is cancelled when the
            // screen leaves composition. Keyed on Unit, it starts once per entry into composition
            // rather than on every recomposition.
            LaunchedEffect(key1 = Unit, block = {
                model.effect.onEach {
                    navigateEffectsHandler.emit(it)
                }.launchIn(this)
            })

            // Setting the value back to null on dismiss hides the alert until the next conversion
            // effect sets a new type.
            ConversionAlert(
                type = conversionAlert.value,
                convert = { model.setEvent(ConvertTicketsToDigital) },
                dismiss = { conversionAlert.value = null },
                goBack = { orderId -> navigator(navDirections.closeAfterConversion(orderId)) }
            )
            // model::setEvent becomes onEvent, so the buttons, the back handling and the step
            // content all report to the view model the same way.
            UI(
                state = state,
                model::setEvent,
                bannerState = bannerState,
                navigator = navigator,
                directions = navDirections
            )
        }
    }
}

// Shows the given message if there is one, otherwise a generic error with a retry action.
internal fun getBannerData(context: Context, msg: String?, retry: () -> Unit): AxsBannerData =
    if (msg != null) {
        // A closeable banner has no action, so retry is only used when msg is null. For example, a
        // message of "Card declined" shows just that text, while null shows the reload text with a
        // retry button.
        AxsBannerData.Closeable(BannerColorType.Error, msg)
    } else {
        AxsBannerData.Action(
            BannerColorType.Error,
            context.getString(com.belrelia.sdk.base.ui.R.string.axs_app_unknown_error_action_retry),
            context.getString(com.belrelia.sdk.base.ui.R.string.axs_app_error_reload),
            retry
        )
    }

/**
 * The defaults let the previews pass only a state. The default Navigator ignores every direction
 * it is given.
 */
@Composable
private fun UI(
    state: SellTicketsContract.State,
    onEvent: (Event) -> Unit = {},
    bannerState: AxsBannerState = rememberBannerState(),
    navigator: Navigator = Navigator {},
    directions: SellNavDirections = SellNavDirections()
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val sheetProvider = localBottomSheet.current
    // The effect restarts on every visibility change but only acts when the sheet becomes visible,
    // so the keyboard does not sit over the sheet.
    LaunchedEffect(sheetProvider.isVisible) {
        if (sheetProvider.isVisible)
            keyboardController?.hide()
    }

    // While a bottom sheet is open, this handler is disabled and system back is left to other
    // handlers. Otherwise back steps to the previous mode, the same as the close button.
    BackHandler(enabled = localBottomSheet.current.isVisible.not()) {
        onEvent(Event.PreviousMode)
    }

    // Each initial value is shown until its flow first emits. Orders start as loading, the mode
    // starts at SelectSeats, and the layout starts as modal.
    val uiOrderData by state.orderData.collectAsState(SellTicketsContract.OrderData())
    val uiPersonalizationData by state.personalizationData.collectAsState(SellTicketsContract.PersonalizationData())
    val uiPayoutData by state.payoutData.collectAsState(SellTicketsContract.PayoutData())
    val uiMode by state.mode.collectAsState(SellTicketsContract.Mode.SelectSeats)
    val uiModes = state.modes
    val context = LocalContext.current
    val uiIsModal by state.isModal.collectAsState(true)
    val uiOrdersLoading by state.ordersLoading.collectAsState(true)

    // remember(context) keeps one lambda until the context changes. The lambda maps each of the
    // four modes to a string resource id and resolves it with that context.
    val getModeTitle: (SellTicketsContract.Mode) -> String = remember(context) { {
        when (it) {
            SellTicketsContract.Mode.SelectSeats -> R.string.axs_resale_sell_menu_select
            SellTicketsContract.Mode.PersonalizeListing -> R.string.axs_resale_sell_menu_personalize
            SellTicketsContract.Mode.PayoutInfo -> R.string.axs_resale_sell_menu_payment
            SellTicketsContract.Mode.ReviewListing -> R.string.axs_resale_sell_menu_review
        }.let { id -> context.getString(id) }
    }
    }

    AxsWizardLayout(
        currentMode = uiMode,
        modes = uiModes,
        getModeTitle = getModeTitle,
        isLoading = uiOrdersLoading,
        isModal = uiIsModal,
        onCloseClick = { onEvent(Event.PreviousMode) },
        bottomBar = {
            when (it) {
                // Only the review step offers the list action. Every other step shows a Continue
                // button that moves to the next mode.
                SellTicketsContract.Mode.ReviewListing -> SellBottomActionReview(
                    state = state,
                    onEvent = onEvent
                )
                else -> SellBottomActionDefault(
                    state = state,
                    onEvent = onEvent
                )
            }
        },
        content = sellTicketsContent(
            state = state,
            navigator = navigator,
            directions = directions,
            onEvent = onEvent,
            uiOrderData = uiOrderData,
            uiMode = uiMode,
            uiPersonalizationData = uiPersonalizationData,
            uiPayoutData = uiPayoutData
        ),
        bannerState = bannerState
    )
}

/**
 * The body runs with the caller's ColumnScope as receiver so that weight modifiers work here. The
 * title resource and optional test tag label the step's heading.
 */
@Composable
internal fun SellFlowContentScaffold(
    scope: ColumnScope,
    state: SellTicketsContract.State,
    navigator: Navigator,
    directions: SellNavDirections,
    @StringRes titleRes: Int,
    testTag: String? = null,
    showOrderInfo: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) = with(scope) {
    // The order summary sits above the scrolling area, so it stays in place while the step content
    // scrolls.
    if (showOrderInfo) {
        ListingFlowOrderInfo(
            orderData = state.orderData
        )
    }
    // weight(1f) fills the height left below the order info, and the column scrolls vertically
    // within that height.
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(vertical = 20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier
                .semantics {
                    heading()
                }
                .padding(horizontal = 16.dp)
                .then(if (testTag == null) Modifier else Modifier.testTag(testTag)),
            style = MaterialTheme.typography.displayMedium,
        )
        content()
        // The weighted spacer pushes the terms to the bottom when the content is short. Once the
        // content overflows and scrolls, the spacer takes no room.
        Spacer(modifier = Modifier.weight(1f))
        // Both link handlers are cached per navigator, directions and state. Each reads its URL
        // from state at click time and opens it through directions.url.
        val onHyperTermsClicked = remember(navigator, directions, state) {
            {
                navigator(directions.url(state.hyperwalletTermsUrl))
            }
        }
        val onHyperPolicyClicked = remember(navigator, directions, state) {
            {
                navigator(directions.url(state.hyperwalletPolicyUrl))
            }
        }
        AxsHyperwalletTerms(
            onHyperTermsClicked,
            onHyperPolicyClicked,
            modifier = Modifier.padding(16.dp)
        )
    }
}

@Composable
private fun SellBottomActionDefault(
    state: SellTicketsContract.State,
    onEvent: (Event) -> Unit
) {
    // The button stays disabled until currentStepReady emits true, and it starts without a loading
    // indicator.
    val uiStepReady by state.currentStepReady.collectAsState(false)
    val uiLoading by state.isLoading.collectAsState(false)
    AxsBottomActionPanel(
        label = stringResource(id = R.string.axs_resale_sell_btn_continue),
        enabled = uiStepReady,
        isLoading = uiLoading,
        onClick = { onEvent(Event.NextMode) },
    )
}

@Composable
private fun SellBottomActionReview(
    state: SellTicketsContract.State,
    onEvent: (Event) -> Unit
) {
    val uiStepReady by state.currentStepReady.collectAsState(false)
    val uiLoading by state.isLoading.collectAsState(false)
    // Same readiness and loading rules as the default action. This one shows an indeterminate
    // progress indicator, and a click sends ListTickets instead of NextMode.
    AxsBottomActionPanel(
        label = stringResource(id = R.string.axs_resale_sell_mode_review_btn_list),
        enabled = uiStepReady,
        isLoading = uiLoading,
        progressIndeterminate = true,
        onClick = { onEvent(Event.ListTickets) }
    )
}

/**
 * Shows the seat selection step with two entries built from the same order. The first entry's
 * first ticket has a listingEndDate of AXSTime.now plus 10000. That entry is also the one
 * selected.
 */
@Preview
@Composable
private fun PreviewSelectSeatsLight(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder,
) {
    AxsThemePreview {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.TopStart
        ) {
            val orderData = AxsOrderInfo(
                order = order,
                availableTickets = order.tickets
            )
            val orderData2 = AxsOrderInfo(
                order = order,
                availableTickets = order.tickets.mapIndexed { index, ticket ->
                    if (index == 0) ticket.copy(listingEndDate = AXSTime.now.plus(10000)) else ticket
                }
            )
            UI(
                state = SellTicketsContract.State(
                    orderData = flowOf(
                        SellTicketsContract.OrderData(
                            availableOrders = listOf(orderData2, orderData),
                            selectedOrder = orderData2.order
                        )
                    )
                )
            )
        }
    }
}

/**
 * Shows the PersonalizeListing step with every ticket selected, a price of 45.0 and an item price
 * of 49.99.
 */
@Preview
@Composable
private fun PreviewPersonalizeUSLight(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder,
) {
    AxsThemePreview {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.TopStart
        ) {
            UI(
                state = SellTicketsContract.State(
                    mode = flowOf(SellTicketsContract.Mode.PersonalizeListing),
                    orderData = flowOf(
                        SellTicketsContract.OrderData(
                            selectedOrder = order,
                            selectedTickets = order.tickets,
                            ticketPrice = TicketPrice(
                                price = 45.0,
                                itemPrice = 49.99
                            )
                        )
                    )
                )
            )
        }
    }
}

/**
 * Shows the PayoutInfo step with the same selection and prices as the personalize preview.
 */
@Preview
@Composable
private fun PreviewPersonalizeUKLight(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder,
) {
    AxsThemePreview {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.TopStart
        ) {
            UI(
                state = SellTicketsContract.State(
                    mode = flowOf(SellTicketsContract.Mode.PayoutInfo),
                    orderData = flowOf(
                        SellTicketsContract.OrderData(
                            selectedOrder = order,
                            selectedTickets = order.tickets,
                            ticketPrice = TicketPrice(
                                price = 45.0,
                                itemPrice = 49.99
                            )
                        )
                    )
                )
            )
        }
    }
}

/**
 * Shows the ReviewListing step with fixed seller fees, an expiration set to one day from now, and
 * the same selection and prices as the earlier previews.
 */
@Preview
@Composable
private fun PreviewReviewLight(
    @PreviewParameter(OrderPreviewProvider::class) order: AXSOrder,
) {
    AxsThemePreview {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.TopStart
        ) {
            UI(
                state = SellTicketsContract.State(
                    mode = flowOf(SellTicketsContract.Mode.ReviewListing),
                    sellerFees = flowOf(
                        AXSSellerFees(
                            admissionTax = 10.0f,
                            connectionFee = 1.4f,
                            purchasePrice = 25.5f,
                            salesTaxOnFee = 3.0f,
                            totalPrice = 30.0f
                        )
                    ),
                    personalizationData = flowOf(
                        SellTicketsContract.PersonalizationData(
                            expiration = AXSOfferListing.Expiration(
                                format = AXSOfferListing.ExpirationFormat.OneDayFromNow,
                                expirationDate = AXSTime.now
                            )
                        )
                    ),
                    orderData = flowOf(
                        SellTicketsContract.OrderData(
                            selectedOrder = order,
                            selectedTickets = order.tickets,
                            ticketPrice = TicketPrice(price = 45.0, itemPrice = 49.99)
                        )
                    )
                )
            )
        }
    }
}
