/*
 * Builds the body of each sell-tickets wizard step. sellTicketsContent wraps the latest order,
 * mode, personalization and payout values in State holders and returns a ColumnScope lambda that
 * invokes an AxsWizardLayoutContent with a mode. That mode argument picks the scaffold's title and
 * label, while the current mode state picks the step screen. Screens report actions through the
 * shared event callback, and links and payout edits navigate through the Navigator with
 * destinations from SellNavDirections.
 */
package com.belrelia.sdk.tickets.ui.order.sell

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState

import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.order.sell.modes.PayoutMode
import com.belrelia.sdk.tickets.ui.order.sell.modes.PersonalizeListingMode
import com.belrelia.sdk.tickets.ui.order.sell.modes.ReviewListingMode
import com.belrelia.sdk.tickets.ui.order.sell.modes.SelectSeatsMode
import com.belrelia.sdk.ui.navigation.Navigator

/**
 * Content of one sell wizard step: a [SellFlowContentScaffold] titled for the given mode,
 * filled with the screen for the current mode.
 */
internal class AxsWizardLayoutContent(
    private val state: SellTicketsContract.State,
    private val navigate: Navigator,
    private val navDirections: SellNavDirections,
    private val sendEvent: (SellTicketsContract.Event) -> Unit,
    private val orderData: State<SellTicketsContract.OrderData>,
    private val currentMode: State<SellTicketsContract.Mode>,
    private val input: State<SellTicketsContract.PersonalizationData>,
    private val payoutData: State<SellTicketsContract.PayoutData>,
) {
    /**
     * Runs as a composable inside the caller's ColumnScope, so the scaffold gets the column as its
     * receiver.
     */
    @Composable
    operator fun invoke(scope: ColumnScope, mode: SellTicketsContract.Mode) = with(scope) {
        // This is true for every mode except SelectSeats and is passed to the scaffold as its last
        // flag.
        val isNotSelectSeats = mode != SellTicketsContract.Mode.SelectSeats
        // Only SelectSeats and ReviewListing get a label, so the scaffold receives null for the
        // other two modes.
        val titleLabel = when (mode) {
            SellTicketsContract.Mode.SelectSeats -> "SelectSeatTitle"
            SellTicketsContract.Mode.ReviewListing -> "ReviewYourListingTitle"
            else -> null
        }

        // As a when expression with no else branch, this must cover every Mode, so a new mode
        // needs its own title resource here.
        val titleRes = when (mode) {
            SellTicketsContract.Mode.SelectSeats -> R.string.axs_resale_sell_mode_select_title
            SellTicketsContract.Mode.ReviewListing -> R.string.axs_resale_sell_mode_review_title
            SellTicketsContract.Mode.PersonalizeListing -> R.string.axs_resale_sell_mode_personalize_title
            SellTicketsContract.Mode.PayoutInfo -> R.string.axs_resale_sell_mode_payout_title
        }

        SellFlowContentScaffold(
            this,
            state,
            navigate,
            navDirections,
            titleRes,
            titleLabel,
            isNotSelectSeats,
        ) {
            // The content follows the current mode state rather than the wizard's mode argument
            when (currentMode.value) {
                SellTicketsContract.Mode.SelectSeats -> SelectSeatsMode(orderData.value, sendEvent)
                SellTicketsContract.Mode.PersonalizeListing -> PersonalizeListingMode(
                    orderData.value,
                    input.value,
                    state.validationErrors,
                    sendEvent
                )

                // These callbacks read orderData.value when they fire, not during composition, so
                // they use the order selected at click time.
                SellTicketsContract.Mode.PayoutInfo -> PayoutMode(
                    state,
                    sendEvent,
                    onMethodSelected = { method -> navigate.invoke(navDirections.editPayoutMethod(method, orderData.value.selectedOrder!!)) },
                    onAction = { navigate.invoke(navDirections.addPayoutMethod(orderData.value.selectedOrder!!)) },
                    openUrl = { url -> navigate.invoke(navDirections.url(url)) },
                )

                SellTicketsContract.Mode.ReviewListing -> {
                    // These flows are collected only while the review step is shown. Until they
                    // emit, terms read as not accepted, fees as null and loading as false.
                    val termsAccepted = state.termsAccepted.collectAsState(false).value
                    val sellerFees = state.sellerFees.collectAsState(null).value
                    val feesLoading = state.feesLoading.collectAsState(false).value
                    ReviewListingMode(
                        orderData.value,
                        input.value,
                        payoutData.value,
                        sellerFees,
                        feesLoading,
                        termsAccepted,
                        sendEvent,
                    ) { url -> navigate.invoke(navDirections.url(url)) }
                }
            }
        }
    }
}

/**
 * The sell wizard's step content for [AxsWizardLayout]: each value is handed on as state that
 * follows the screen's latest one.
 */
@Composable
internal fun sellTicketsContent(
    state: SellTicketsContract.State,
    navigator: Navigator,
    directions: SellNavDirections,
    onEvent: (SellTicketsContract.Event) -> Unit,
    uiOrderData: SellTicketsContract.OrderData,
    uiMode: SellTicketsContract.Mode,
    uiPersonalizationData: SellTicketsContract.PersonalizationData,
    uiPayoutData: SellTicketsContract.PayoutData,
): @Composable ColumnScope.(SellTicketsContract.Mode) -> Unit {
    // This object is rebuilt on each recomposition, but the rememberUpdatedState holders keep
    // their identity and always hold the newest arguments.
    val content = AxsWizardLayoutContent(
        state,
        navigator,
        directions,
        onEvent,
        rememberUpdatedState(uiOrderData),
        rememberUpdatedState(uiMode),
        rememberUpdatedState(uiPersonalizationData),
        rememberUpdatedState(uiPayoutData),
    )
    // The lambda's ColumnScope receiver is passed on as the scope argument.
    return { mode -> content(this, mode) }
}
