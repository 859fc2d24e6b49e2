/*
 * Composes the body of one tab of the events pager, chosen by page index: 0 shows today and
 * upcoming orders, 1 shows transferred tickets, and 2 shows past events. Every page sits in one
 * Column that takes its focus requester by page index, can take focus, and announces the selected
 * tab to accessibility services. Data comes from the shared State and LoadingState. Actions are
 * lambdas built here and held with remember, so they keep their identity across recompositions.
 */
package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.tickets.managers.OrderState
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.providers.BottomSheetProvider

/**
 * focusRequesters needs an entry for every page index the pager asks for, and pages needs an entry
 * for every value currentPage can hold, or the list lookups throw.
 */
internal class YourEventsPagerContent(
    private val focusRequesters: List<@JvmSuppressWildcards FocusRequester>,
    private val pages: List<@JvmSuppressWildcards String>,
    private val currentPage: MutableIntState,
    private val state: YourEventsContract.State,
    private val loadingState: LoadingState,
    private val navigate: (YourEventsDirections.() -> @JvmSuppressWildcards (AxsNavHostController) -> Unit) -> Unit,
    private val bottomSheet: BottomSheetProvider,
    private val findMoreEvents: (() -> Unit)?,
    private val appleRegistrationMessage: MutableState<String?>
) {
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .focusRequester(focusRequesters[page])
                .focusable()
                .semantics {
                    // The label follows the selected tab, not this page: with currentPage at 2,
                    // every page describes itself as pages[2] followed by Tab selected.
                    contentDescription = "${pages[currentPage.intValue]} Tab selected"
                }
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Any page index other than 0, 1 or 2 leaves the Column empty.
            when (page) {
                0 -> {
                    val eventsToday = state.events.today
                    val eventsUpcoming = state.events.future
                    // Only LoadingState.Loading sets showLoading; every other state passes false.
                    val showLoading = loadingState == LoadingState.Loading
                    // Keyed on bottomSheet, so the same lambda is reused until a different
                    // provider is passed in; each call opens a sheet that holds the explanation
                    // text.
                    val showExplanationModal = remember(bottomSheet) {
                        {
                            bottomSheet.show {
                                Text(
                                    text = stringResource(id = R.string.axs_tickets_your_events_dont_see_tickets_explanation),
                                    modifier = Modifier
                                )
                            }
                        }
                    }

                    val hideTicketsUnavailableText = state.hideTicketsUnavailableText

                    // Rebuilt only when navigate changes. An order whose details state is
                    // AppleRegistration does not navigate: its message is written into the shared
                    // appleRegistrationMessage state for whoever reads it, and every other state
                    // navigates with order(event.order).
                    val openOrder = remember(navigate) {
                        { event: YourEventsContract.OrderCategory.Available ->
                            when (val orderState = event.orderDetailsState) {
                                is OrderState.AppleRegistration -> {
                                    appleRegistrationMessage.value = orderState.message
                                }

                                else -> {
                                    // navigate runs this block against YourEventsDirections, and
                                    // order(...) produces the AxsNavHostController action that the
                                    // block returns.
                                    navigate {
                                        order(
                                            event.order
                                        )
                                    }
                                }
                            }
                        }
                    }

                    UpcomingEventsPage(
                        eventsToday,
                        eventsUpcoming,
                        showLoading,
                        openOrder,
                        showExplanationModal,
                        findMoreEvents,
                        hideTicketsUnavailableText
                    )
                }

                1 -> {
                    val transferTickets = state.events.transferred
                    // Transfers have no special case: every call navigates with transfer(order,
                    // ticketTransfer), and the lambda is rebuilt only when navigate changes.
                    val onTransfer = remember(navigate) {
                        { order: AXSOrder,
                          ticketTransfer: AXSTicketTransfer ->
                            navigate {
                                transfer(
                                    order,
                                    ticketTransfer
                                )
                            }
                        }
                    }
                    TransferredEventsPage(transferTickets, onTransfer)
                }

                2 -> {
                    val eventsPast = state.events.past
                    // Past events use the same loading rule as page 0 and receive findMoreEvents,
                    // which may be null.
                    PastEventsPage(eventsPast, loadingState == LoadingState.Loading, findMoreEvents)
                }
            }
        }
    }
}
