/*
 * Shows resale listings, titled as active or sold, in a pull-to-refresh list whose cards open
 * listing details. Show collects the view model's state with lifecycle awareness, builds
 * remembered callbacks and passes them to the stateless UI function. UI chooses between an empty
 * message and a list of cards with dividers. Pull-to-refresh reaches the model as a Reload event
 * through setEvent. One-shot effects are collected in a LaunchedEffect by ListingsEffectCollector,
 * which shares its banner state with the toolbar layout so update banners appear on this screen.
 * Previews render UI with one sample listing in light and dark themes.
 */
package com.belrelia.sdk.resale.ui.listings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.auth.ui.base.authorized.Authorized
import com.belrelia.sdk.resale.R
import com.belrelia.sdk.tickets.AXSTicketsUI
import com.belrelia.sdk.tickets.models.AxsOrderListing
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import org.koin.compose.koinInject
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.resale.ResalePreviewProvider
import com.belrelia.sdk.resale.ResalePreviewWrapper
import com.belrelia.sdk.resale.ui.shared.ListedOrderCard
import com.belrelia.sdk.tickets.managers.LoadingState
import com.belrelia.sdk.ui.scaffolds.AxsSwipeRefresh
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider

object ListingsScreen : AxsScreen<ListingsViewModel> {
    @Composable
    override fun Show(model: ListingsViewModel) {
        Authorized(model.authEntryHandler) {
            val navController = localNavController.current
            // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED,
            // so no state is read in the background.
            val state by model.state.collectAsStateWithLifecycle()
            val bannerState = rememberBannerState()

            val ui = state
            // Remembering the method reference keeps the same callback across recompositions, and
            // a new one is made only when the model changes.
            val onRetryLoadListings = remember(model) { model::setEvent }
            // The trailing Unit makes the lambda return Unit whatever navigateUp returns, matching
            // onBack's () -> Unit type.
            val onBackButtonClicked = remember(navController) { { navController.navigateUp(true); Unit } }
            // Opens ListingDetails with the listing and the order taken from the tapped
            // AxsOrderListing, and is rebuilt only when the nav controller changes.
            val onListingClicked =
                remember(navController) {
                    { orderListing: AxsOrderListing ->
                        navController.navigate(
                            AXSTicketsUI.SellUI.ListingDetails(orderListing.listing, orderListing.order),
                        )
                    }
                }

            // The same bannerState goes to the layout here and to the effect collector below,
            // which is how a banner from an effect becomes visible.
            UI(ui, onRetryLoadListings, bannerState, onBackButtonClicked, onListingClicked)

            // The notification queue is resolved from Koin rather than taken from the model.
            val notificationQueue = koinInject<AxsNotificationQueue>()
            val listingDeletedMessage =
                stringResource(R.string.axs_resale_listings_retract_success_notification)
            // The result is a bold header, one space, then the body in normal weight, for example
            // "Header Body" with only "Header" in SemiBold.
            val listingUpdatedMessage =
                buildAnnotatedString {
                    withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                        append(stringResource(R.string.axs_resale_listings_update_success_notification_header))
                    }
                    append(" ")
                    append(stringResource(R.string.axs_resale_listings_update_success_notification_body))
                }
            val context = LocalContext.current

            // Keyed on Unit, collection starts once when this content enters composition and is
            // cancelled when it leaves, so the collector keeps the messages and context captured
            // in the first composition.
            LaunchedEffect(Unit) {
                model.effect.collect(
                    ListingsEffectCollector(
                        notificationQueue,
                        listingDeletedMessage,
                        context,
                        bannerState,
                        listingUpdatedMessage,
                    ),
                )
            }
        }
    }
}

/**
 * The opt-in is needed for testTagsAsResourceId, which is used on each card.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun UI(
    state: ListingsContract.State,
    onEvent: (ListingsContract.Event) -> Unit = {},
    bannerState: AxsBannerState = rememberBannerState(),
    onBack: () -> Unit = {},
    onListingClick: (AxsOrderListing) -> Unit = {},
) {
    // The title comes from state.active: true gives the active listings title and false gives the
    // sold one, while the test tag stays the same in both cases.
    ToolbarScreenLayout(
        modifier = Modifier.testTag("ActiveListingsTitle"),
        title = stringResource(if (state.active) R.string.axs_resale_listings_active_title else R.string.axs_resale_listings_sold_title),
        state = bannerState,
        onClose = onBack
    ) {
        // The refresh spinner shows only while loading equals LoadingState.Loading, and a pull
        // sends a Reload event through onEvent.
        AxsSwipeRefresh(isRefreshing = state.loading == LoadingState.Loading, onRefresh = { onEvent(ListingsContract.Event.Reload) }) {
            // An empty list shows NoListings inside the refresh container, so a pull still
            // triggers a reload when nothing is listed.
            if (state.listings.isEmpty()) {
                NoListings()
            } else {
                LazyColumn(modifier = Modifier
                    .fillMaxSize()
                    .testTag("Root")) {
                    // The index is used only to place the dividers, and items have no explicit
                    // keys, so they are tracked by position.
                    itemsIndexed(state.listings) { index, listedOrder ->
                        ListedOrderCard(
                            listing = listedOrder.listing,
                            order = listedOrder.order,
                            modifier = Modifier
                                .clickable { onListingClick(listedOrder) }
                                .testTag("ListedOrderCard")
                                .semantics {
                                    // This exposes the card's test tags as resource ids to UI
                                    // automation tools.
                                    testTagsAsResourceId = true
                                }
                        )
                        // Dividers go only between cards. With three listings, indices 0 and 1
                        // each get one, and index 2, the lastIndex, gets none.
                        if (index != state.listings.lastIndex) {
                            AxsHorizontalDivider(modifier = Modifier.padding(start = 16.dp))
                        }
                    }
                }
            }
        }
    }
}

@Composable
internal fun NoListings() {
    // fillMaxSize with verticalScroll centres the empty message and lets it scroll if the text is
    // taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.axs_resale_listings_no_listings_title),
            style = MaterialTheme.typography.displayMedium
        )
        Text(
            text = stringResource(id = R.string.axs_resale_listings_no_listings_subtitle),
            style = MaterialTheme.typography.bodyLarge,
            modifier = Modifier.padding(top = 8.dp)
        )
    }
}

/**
 * The light preview shows UI with a single listing built from the preview provider's listing and
 * order, and every other State field keeps its default.
 */
@Preview
@Composable
private fun PreviewLight(
    @PreviewParameter(ResalePreviewProvider::class) previewWrapper: ResalePreviewWrapper,
) {
    AxsThemePreview {
        UI(ListingsContract.State(
            listings = listOf(
            AxsOrderListing(
                listing = previewWrapper.listing,
                tickets = previewWrapper.order.tickets,
                order = previewWrapper.order
            )
        )))
    }
}

/**
 * This is the same single-listing state as the light preview, rendered with darkTheme set to true.
 */
@Preview
@Composable
private fun PreviewDark(
    @PreviewParameter(ResalePreviewProvider::class) previewWrapper: ResalePreviewWrapper,
) {
    AxsThemePreview(darkTheme = true) {
        UI(ListingsContract.State(
            listings = listOf(
            AxsOrderListing(
                listing = previewWrapper.listing,
                tickets = previewWrapper.order.tickets,
                order = previewWrapper.order
            )
        )))
    }
}
