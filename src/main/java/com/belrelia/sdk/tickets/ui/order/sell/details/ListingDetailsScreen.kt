/*
 * Renders a seller's resale listing, either as a read-only review or as an editable form. The
 * screen object connects a view model to the stateless UI. It passes down the model's state and
 * its event sink. Separately, it collects one-off effects that navigate back or show the error
 * banner. The composables read all listing data from flows on the contract state. They send every
 * user action back only as a contract event, and the only UI-local value is the retract-dialog
 * flag. The previews feed the same UI with fixed flows.
 */
package com.belrelia.sdk.tickets.ui.order.sell.details

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.navigation.NavDirections
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.TicketsPreviewProvider
import com.belrelia.sdk.tickets.TicketsPreviewWrapper
import com.belrelia.sdk.tickets.api.listing.AXSSellerFees
import com.belrelia.sdk.tickets.ui.order.sell.shared.ListingDetails
import com.belrelia.sdk.tickets.ui.order.sell.shared.ListingDetailsScaffold
import com.belrelia.sdk.tickets.ui.order.sell.shared.ListingFlowOrderInfo
import com.belrelia.sdk.tickets.ui.order.sell.shared.ListingReviewOrderInfo
import com.belrelia.sdk.ui.scaffolds.AxsToolbar
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.AxsAlertDialog
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.custom.AxsBanner
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.tickets.ui.order.sell.SellValidationError
import com.belrelia.sdk.tickets.ui.order.sell.shared.ChangeListingExpiration
import com.belrelia.sdk.tickets.ui.order.sell.shared.ListingPayoutMethod
import com.belrelia.sdk.tickets.ui.order.sell.shared.TicketPriceInput
import com.belrelia.sdk.tickets.ui.order.sell.shared.TicketSplitting

/**
 * Screen entry for the listing details view model: Show wires the model's state, events and
 * effects to the composables below.
 */
internal object ListingDetailsScreen : AxsScreen<ListingDetailsViewModel> {

    @Composable
    override fun Show(model: ListingDetailsViewModel) {
        val navigator = LocalNavigator.current
        // The state's fields are flows, so later updates arrive through collectAsState inside UI
        // rather than by recomposing Show.
        val state = model.state
        val bannerState = rememberBannerState()
        val context = LocalContext.current
        // A new NavDirections is built on each recomposition. Both the back action and the GoBack
        // effect use it to build the same close direction with allowActivityFinish = true.
        val directions = NavDirections()

        UI(
            state = state,
            sendEvent = remember(model) { model::setEvent },
            bannerState = bannerState,
            close = {
                navigator(
                    directions.close(
                        allowActivityFinish = true
                    )
                )
            },
        )
        // Keyed on Unit, so the effect collector is registered once when this screen enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            // launchIn(this) runs the collection in the LaunchedEffect's scope, so it is cancelled
            // when the screen leaves composition.
            model.effect.onEach { effect ->
                when (effect) {
                    ListingDetailsContract.Effect.GoBack -> navigator(directions.close(allowActivityFinish = true))
                    is ListingDetailsContract.Effect.ShowError -> bannerState.showError(effect.e)
                    // A fetch failure passes null to showError, while ShowError passes its own
                    // error. What the banner shows for null is up to AxsBannerState.
                    ListingDetailsContract.Effect.ListingDetailsFetchingError -> bannerState.showError(null)
                }
            }.launchIn(this)
        }
    }

}

/**
 * Stateless root of the screen. Every parameter except state has a default, so previews can render
 * it from a state object alone. The banner state must be the one the effect handler uses, or
 * errors would not appear.
 */
@Composable
internal fun UI(
    state: ListingDetailsContract.State,
    sendEvent: (ListingDetailsContract.Event) -> Unit = {},
    bannerState: AxsBannerState = rememberBannerState(),
    close: () -> Unit = {}
) {
    // Starts as false until the flow emits, so the review layout is what appears first.
    val isEditing by state.isEditing.collectAsState(false)
    // Crossfade animates between the two layouts whenever isEditing flips, and keeps the old one
    // on screen while it fades out.
    Crossfade(isEditing, label = "isEditing") { edit ->
        when (edit) {
            true -> EditListing(state, bannerState, sendEvent)
            false -> ReviewListing(state, bannerState, sendEvent, close)
        }
    }
}

//region Review State

@Composable
private fun ReviewListingDetailsScaffold(
    header : @Composable () -> Unit,
    footer : @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // The header and footer keep their natural height. The middle column takes the remaining
    // height with weight(1f) and scrolls on its own, so the bottom actions stay pinned below the
    // content.
    Column(modifier = Modifier.fillMaxSize()) {
        header()
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .weight(1f)) {
            content()
        }
        footer()
    }
}

@Composable
private fun ReviewListing(
    state: ListingDetailsContract.State,
    bannerState: AxsBannerState,
    sendEvent: (ListingDetailsContract.Event) -> Unit = {},
    close: () -> Unit = {}
) {
    // Nothing is drawn until orderInfo emits a non-null value. The initial null and any later null
    // both return early and leave this branch empty.
    val axsOrderInfo = state.orderInfo.collectAsState(null).value ?: return
    val saving by state.isSaving.collectAsState(false)
    val loading by state.isLoading.collectAsState(false)
    // Until the flow emits, a default ListingInfo is shown, so its fields appear with their
    // default values.
    val listingInfo by state.listingInfo.collectAsState(ListingDetailsContract.ListingInfo())

    // Plain remember, not rememberSaveable, so an open retract dialog is not restored after the
    // activity is recreated.
    var showRetractAlert by remember { mutableStateOf(false) }

    // The fees are collected inside the content slot and start at null. The values handed to
    // ListingDetails are positional, so their order must stay in step with that function's
    // parameter list.
    ReviewListingDetailsScaffold(
        header = {
            when (axsOrderInfo.isSold) {
                // Sold listings get a titled toolbar and no footer. Active listings get an
                // order-info toolbar, an "active" heading and the edit and delete actions.
                true -> SoldListingToolbar(axsOrderInfo, bannerState, close)
                false -> ActiveListingToolbar(axsOrderInfo, bannerState, close)
            }
        }, footer = {
            if (!axsOrderInfo.isSold) {
                // The retract callback only raises the local flag. Deletion is requested later,
                // and only from the dialog's confirm button.
                ActiveListingBottomAction(
                    sendEvent, saving, loading, showRetractAlert = { showRetractAlert = true }
                )
            }
        }, content = {
            val fees by state.fees.collectAsState(null)
            ListingDetails(
                Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .padding(horizontal = 16.dp),
                axsOrderInfo.isSold,
                axsOrderInfo.order,
                axsOrderInfo.tickets,
                listingInfo.expiration?.expirationDate,
                listingInfo.splitFormat,
                listingInfo.pricePerTicket,
                listingInfo.payout,
                loading,
                listingInfo.businessInfo,
                fees,
                R.string.axs_resale_listing_details_section_tickets,
                R.string.axs_resale_listing_details_section_details
            )
        })

    if (showRetractAlert) {
        // Confirm first hides the dialog and then sends DeleteListing. Dismiss only hides it, so
        // cancelling sends no event.
        AxsAlertDialog(
            title = R.string.axs_resale_listing_details_retract_alert_title,
            message = R.string.axs_resale_listing_details_retract_alert_message,
            confirmButtonTitle = R.string.axs_resale_listing_details_retract_alert_btn_continue,
            dismissButtonTitle = R.string.axs_resale_listing_details_retract_alert_btn_cancel,
            onConfirm = {
                showRetractAlert = false
                sendEvent(ListingDetailsContract.Event.DeleteListing)
            },
            onDismiss = { showRetractAlert = false })
    }
}

//region Toolbars

@Composable
private fun ActiveListingBottomAction(
    sendEvent: (ListingDetailsContract.Event) -> Unit,
    isSaving: Boolean,
    isLoading: Boolean,
    showRetractAlert: () -> Unit
) {
    // Sending Edit does not switch layouts by itself. The switch happens when the view model makes
    // state.isEditing emit true. The button shows its spinner while saving and is disabled while
    // loading.
    AxsBottomActionPanel(backgroundColor = MaterialTheme.colorScheme.background) {
        AxsLoadingButton(
            text = stringResource(R.string.axs_resale_listing_details_btn_edit),
            modifier = Modifier.fillMaxWidth(),
            isLoading = isSaving,
            enabled = !isLoading,
            onClick = { sendEvent(ListingDetailsContract.Event.Edit) })
        // The delete action is a clickable text rather than a button, and it opens the
        // confirmation dialog. The test tag and content description let UI tests and accessibility
        // services find it.
        Text(
            modifier = Modifier
                .padding(top = 16.dp)
                .clickable { showRetractAlert() }
                .testTag("DeleteListingButton")
                .semantics {
                    contentDescription = "Delete Listing, Button"
                },
            text = stringResource(R.string.axs_resale_listing_details_btn_delete),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.labelLarge
        )
    }
}

@Composable
private fun ActiveListingToolbar(
    axsOrderInfo: ListingDetailsContract.OrderInfo, bannerState: AxsBannerState, close: () -> Unit
) {
    // Back runs the same close callback that the GoBack effect's navigation uses.
    AxsToolbar(false, onBack = close) {
        ListingReviewOrderInfo(
            order = axsOrderInfo.order,
            ticketsCount = axsOrderInfo.tickets.size,
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 16.dp),
        )
    }
    // The banner sits under the toolbar, so errors raised by effects in Show appear at the top of
    // the review layout.
    AxsBanner(state = bannerState)
    // A full-width, centred heading on a purple900 background marks the listing as active.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .background(AxsColors.purple900)
            .padding(vertical = 8.dp)
            .testTag("ActiveListingTitle"),
        text = stringResource(id = R.string.axs_resale_listing_details_active),
        style = MaterialTheme.typography.headlineSmall,
        color = AxsColors.white,
        textAlign = TextAlign.Center
    )
}

@Composable
private fun SoldListingToolbar(
    it: ListingDetailsContract.OrderInfo, bannerState: AxsBannerState, close: () -> Unit
) {
    // Sold listings show a centred title instead of the order-info toolbar.
    AxsToolbar(
        title = stringResource(R.string.axs_resale_listing_details_sold_title),
        isTitleCentered = true,
        onBack = close
    )
    AxsBanner(state = bannerState)
    // The order summary is placed below the banner. The ticket count is taken from the size of the
    // tickets list.
    ListingFlowOrderInfo(it.order, it.tickets.size)
}

//endregion

//endregion

//region Edit State

/**
 * User has an active listing that they can edit.
 *
 * The user tapped "Edit"
 */
@Composable
private fun EditListing(
    state: ListingDetailsContract.State,
    bannerState: AxsBannerState,
    sendEvent: (ListingDetailsContract.Event) -> Unit
) {
    // Back sends CancelEditing instead of closing the screen, so leaving edit mode is left to the
    // view model. imePadding keeps the form clear of the keyboard.
    ToolbarScreenLayout(
        modifier = Modifier.imePadding(),
        title = stringResource(R.string.axs_resale_listing_details_edit_title),
        isTitleCentered = true,
        onBack = { sendEvent(ListingDetailsContract.Event.CancelEditing) },
        bannerState = bannerState
    ) {
            val saving by state.isSaving.collectAsState(false)
            // Same null guard as the review layout, written with let: the form stays empty until
            // orderInfo emits a non-null value.
            state.orderInfo.collectAsState(null).value?.let { axsOrderInfo ->
                val listingInfo by state.listingInfo.collectAsState(ListingDetailsContract.ListingInfo())
                val errors by state.validationErrors.collectAsState(emptyList())
                // The payout list starts empty until availablePayoutMethods emits.
                val payoutMethods by state.availablePayoutMethods.collectAsState(emptyList())

                ListingFlowOrderInfo(axsOrderInfo.order, axsOrderInfo.tickets.size)

                // weight(1f) is applied before verticalScroll, so the scrolling form gets only the
                // height left over and the bottom panel stays visible. Each slot shows the current
                // listingInfo and reports changes as its own event.
                ListingDetailsScaffold(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                        .verticalScroll(rememberScrollState())
                        .imePadding(),
                    price = {
                        EditListingHeader(
                            axsOrderInfo,
                            sendEvent,
                            listingInfo,
                            errors
                        )
                    },
                    splitting = {
                        EditListingBody(
                            axsOrderInfo,
                            sendEvent,
                            listingInfo
                        )
                    },
                    expiration = {
                        EditListingFooter(
                            axsOrderInfo,
                            sendEvent,
                            listingInfo
                        )
                    },
                    summary = { EditListingPayouts(sendEvent, listingInfo, payoutMethods) }
                )

                // Whether there are unsaved changes is read from the state's flow, not computed
                // here. It starts as false until that flow emits.
                val hasUnsavedChanges by state.hasUnsavedChanged.collectAsState(false)
                AxsBottomActionPanel(
                    saveLabel = stringResource(R.string.axs_resale_listing_details_btn_update),
                    hasUnsavedChanges = hasUnsavedChanges,
                    isLoading = saving
                ) {
                    // Sending UpdateListing is all this does. The loading indicator then follows
                    // the saving flow.
                    sendEvent(ListingDetailsContract.Event.UpdateListing)
                }
            }
    }
}

/**
 * The order's ticketPrice is passed as price, and the listing's pricePerTicket as the current
 * value. Edits go out as ChangePrice, so the shown value changes only after the view model updates
 * listingInfo.
 */
@Composable
private fun EditListingHeader(
    axsOrderInfo: ListingDetailsContract.OrderInfo,
    sendEvent: (ListingDetailsContract.Event) -> Unit,
    listingInfo: ListingDetailsContract.ListingInfo,
    errors: List<SellValidationError>,
) {
    // Only the first validation error is shown under the price.
    TicketPriceInput(
        currencyCode = axsOrderInfo.order.currencyCode,
        price = axsOrderInfo.ticketPrice,
        value = listingInfo.pricePerTicket,
        validationError = errors.firstOrNull(),
        onValueChange = { sendEvent(ListingDetailsContract.Event.ChangePrice(it)) },
    )
}

/**
 * Shows the listing's current split format and reports a new choice as ChangeSplitFormat.
 */
@Composable
private fun EditListingBody(
    axsOrderInfo: ListingDetailsContract.OrderInfo,
    sendEvent: (ListingDetailsContract.Event) -> Unit,
    listingInfo: ListingDetailsContract.ListingInfo,
) {
    // Tickets that must be sold together cannot change their splitting.
    TicketSplitting(
        current = listingInfo.splitFormat,
        enabled = !axsOrderInfo.sellTogether,
        onChange = { sendEvent(ListingDetailsContract.Event.ChangeSplitFormat(it)) },
    )
}

/**
 * The end of resale and the expiration choices come from the order info, while the current choice
 * comes from the listing info. A new choice is sent as ChangeExpiration.
 */
@Composable
private fun EditListingFooter(
    axsOrderInfo: ListingDetailsContract.OrderInfo,
    sendEvent: (ListingDetailsContract.Event) -> Unit,
    listingInfo: ListingDetailsContract.ListingInfo,
) {
    ChangeListingExpiration(
        endOfResale = axsOrderInfo.endOfResale,
        expiration = listingInfo.expiration,
        expirationOptions = axsOrderInfo.availableExpirationOptions,
        changeExpiration = { sendEvent(ListingDetailsContract.Event.ChangeExpiration(it)) },
    )
}

/**
 * Offers the methods from availablePayoutMethods, with the listing's payout as the current one. A
 * selection is sent as ChangePayoutMethod.
 */
@Composable
private fun EditListingPayouts(
    sendEvent: (ListingDetailsContract.Event) -> Unit,
    listingInfo: ListingDetailsContract.ListingInfo,
    payoutMethods: List<AXSPayoutMethod>,
) {
    ListingPayoutMethod(
        method = listingInfo.payout,
        available = payoutMethods,
        changePayoutMethod = { sendEvent(ListingDetailsContract.Event.ChangePayoutMethod(it)) },
    )
}

//endregion

//region Previews

@Preview(showBackground = true)
@Composable
private fun PreviewLight(
    @PreviewParameter(TicketsPreviewProvider::class) previewWrapper: TicketsPreviewWrapper
) {
    // Light preview of the listing. The state sets only orderInfo, listingInfo and fees, and every
    // other field keeps the contract's defaults.
    AxsThemePreview {
        // Fixed sample fees, wrapped in a one-value flow so they reach the UI the same way real
        // state does.
        val fees = flowOf(
            AXSSellerFees(10f, 20f, 30f, 1.5f, 60.3f)
        )
        // Only the order from the preview provider is given, so every other order field keeps its
        // default.
        val orderInfo = flowOf(
            ListingDetailsContract.OrderInfo(
                order = previewWrapper.order
            )
        )
        // A default ListingInfo, so the details show their default values.
        val listingInfo = flowOf(ListingDetailsContract.ListingInfo())
        UI(
            state = ListingDetailsContract.State(
                orderInfo = orderInfo, listingInfo = listingInfo, fees = fees
            )
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewSoldLight(
    @PreviewParameter(TicketsPreviewProvider::class) previewWrapper: TicketsPreviewWrapper
) {
    // Same as the light preview, but with isSold = true, so the sold toolbar is shown and the
    // footer is omitted.
    AxsThemePreview {
        val fees = flowOf(
            AXSSellerFees(10f, 20f, 30f, 1.5f, 60.3f)
        )
        val orderInfo = flowOf(
            ListingDetailsContract.OrderInfo(
                isSold = true, order = previewWrapper.order
            )
        )
        val listingInfo = flowOf(ListingDetailsContract.ListingInfo())
        UI(
            state = ListingDetailsContract.State(
                orderInfo = orderInfo, listingInfo = listingInfo, fees = fees
            )
        )
    }
}

@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun PreviewDark(
    @PreviewParameter(TicketsPreviewProvider::class) previewWrapper: TicketsPreviewWrapper
) {
    // Dark-theme version of the first preview.
    AxsThemePreview(darkTheme = true) {
        val fees = flowOf(
            AXSSellerFees(10f, 20f, 30f, 1.5f, 60.3f)
        )
        val orderInfo = flowOf(
            ListingDetailsContract.OrderInfo(
                order = previewWrapper.order
            )
        )
        val listingInfo = flowOf(ListingDetailsContract.ListingInfo())
        UI(
            state = ListingDetailsContract.State(
                orderInfo = orderInfo, listingInfo = listingInfo, fees = fees
            )
        )
    }
}

@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun PreviewSoldDark(
    @PreviewParameter(TicketsPreviewProvider::class) previewWrapper: TicketsPreviewWrapper
) {
    // Dark-theme version of the sold preview.
    AxsThemePreview(darkTheme = true) {
        val fees = flowOf(
            AXSSellerFees(10f, 20f, 30f, 1.5f, 60.3f)
        )
        val orderInfo = flowOf(
            ListingDetailsContract.OrderInfo(
                isSold = true, order = previewWrapper.order
            )
        )
        val listingInfo = flowOf(ListingDetailsContract.ListingInfo())
        UI(
            state = ListingDetailsContract.State(
                orderInfo = orderInfo, listingInfo = listingInfo, fees = fees
            )
        )
    }
}

//endregion
