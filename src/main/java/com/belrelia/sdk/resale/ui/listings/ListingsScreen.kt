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

object ListingsScreen : AxsScreen<ListingsViewModel> {
    @Composable
    override fun Show(model: ListingsViewModel) {
        Authorized(model.authEntryHandler) {
            val navController = localNavController.current
            val state by model.state.collectAsStateWithLifecycle()
            val bannerState = rememberBannerState()

            val ui = state
            // Remembering the callbacks keeps the same lambda across recompositions, so UI is not
            // handed a new one each time.
            val onRetryLoadListings = remember(model) { model::onRetryLoadListings }
            val onBackButtonClicked = remember(navController) { { navController.navigateUp(true) } }
            val onListingClicked =
                remember(navController) {
                    { orderListing: AxsOrderListing ->
                        navController.navigate(
                            AXSTicketsUI.SellUI.ListingDetails(orderListing.listing, orderListing.order),
                        )
                    }
                }

            UI(ui, onRetryLoadListings, bannerState, onBackButtonClicked, onListingClicked)

            // Strings and context are resolved here because stringResource and LocalContext are
            // only readable in composition, not inside the LaunchedEffect coroutine.
            val notificationQueue = koinInject<AxsNotificationQueue>()
            val listingDeletedMessage =
                stringResource(R.string.axs_resale_listings_retract_success_notification)
            val listingUpdatedMessage =
                buildAnnotatedString {
                    // Gives a semi-bold header, a space, then the plain body text.
                    withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) {
                        append(stringResource(R.string.axs_resale_listings_update_success_notification_header))
                    }
                    append(" ")
                    append(stringResource(R.string.axs_resale_listings_update_success_notification_body))
                }
            val context = LocalContext.current

            // Keyed on Unit, collection starts once and keeps the first captured messages and
            // context across recompositions; it is cancelled when this leaves composition.
            LaunchedEffect(Unit) {
                model.effects.collect(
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
