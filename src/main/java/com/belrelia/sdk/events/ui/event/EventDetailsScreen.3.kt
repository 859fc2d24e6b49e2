package com.belrelia.sdk.events.ui.event

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.events.models.AXSOfferData
import com.belrelia.sdk.events.models.AXSOfferSale
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSOffer
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import kotlinx.coroutines.flow.Flow

private fun onOrderClicked(
    onOrder: (AXSOrder?) -> Unit,
    data: EventDetailsContract.TicketsData,
    order: AXSOrder,
) = onOrder(data.orderForEvent)

private fun onVenueClicked(
    onNavigate: (EventDetailsDirections.() -> Unit) -> Unit,
    event: AXSEvent,
    url: String,
) = onNavigate {
    venueUrl(event, url)
}

private fun onOfferClicked(
    onNavigate: (EventDetailsDirections.() -> Unit) -> Unit,
    event: AXSEvent,
    offer: AXSOffer,
    url: String,
) = onNavigate {
    this.offer(offer, url, event)
}

private fun onSelectionChanged(
    onSelect: (event: AXSEvent, dateOrVenue: String) -> Unit,
    event: AXSEvent,
    state: State<String>,
) = onSelect(event, loadedValue(state))

@Composable
private fun <T> Section(
    @StringRes titleRes: Int,
    item: T?,
    modifier: Modifier = Modifier,
    content: @Composable (T) -> Unit,
) {
    // A null item hides the whole section, including its title and trailing spacer.
    if (item == null) return
    Text(
        text = stringResource(titleRes),
        modifier = Modifier
            .padding(start = 16.dp, bottom = 24.dp)
            .semantics {
                // Marks the title as a heading for accessibility navigation.
                heading()
            }
            .then(modifier),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.displaySmall
    )
    content(item)
    Spacer(Modifier.height(40.dp))
}

@Composable
private fun Section(
    @StringRes titleRes: Int,
    list: List<Any?>,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The section is shown only when the list holds at least one non-null item
    val isNotEmpty = list.any { it != null }
    // Skipping here also drops the title and spacer, not just the content.
    if (!isNotEmpty) return
    Text(
        text = stringResource(titleRes),
        modifier = Modifier
            .padding(start = 16.dp, bottom = 24.dp)
            .semantics {
                heading()
            }
            .then(modifier),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.displaySmall
    )
    content()
    Spacer(Modifier.height(40.dp))
}

/**
 * Offers whose start price is null or not above zero are dropped, so the result is null when no
 * offer has a positive price. Ties keep the first match. For example, prices 0.0, 25.0 and 10.0
 * give the 10.0 offer.
 */
private fun List<AXSOfferSale>.getCheapestOffer(): AXSOffer? {
    return map { it.offer }
        .filter { it.startPrice != null && it.startPrice!! > 0.0 }
        .minByOrNull { it.startPrice!! }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun Offer(
    offer: Flow<AXSOfferData>,
    modifier: Modifier = Modifier,
    openOffers: () -> Unit = {},
    openOffer: (offer: AXSOffer, url: String) -> Unit = { _, _ -> },
    openSimilarEvents: () -> Unit = {},
) {
    AxsBottomActionPanel(
        modifier,
        containerColor = MaterialTheme.colorScheme.background
    ) {
        // Until the flow emits, the panel shows the no-offers state.
        val data by offer.collectAsState(AXSOfferData.NoOffers)
        when (val currentData = data) {
            is AXSOfferData.SingleOffer -> {
                val offer = currentData.offer.offer
                // Keyed on currentData and openOffer, so the click handler is rebuilt when new
                // offer data arrives or the callback changes.
                val onClick = remember(currentData, openOffer) {
                    {
                        val url = currentData.offer.url
                        // An offer without a url makes the click do nothing.
                        if (url != null) {
                            openOffer(currentData.offer.offer, url)
                        }
                    }
                }
                SingleOfferAvailable(offer, onClick)
            }

            is AXSOfferData.MultipleOffers -> {
                // This receives null when no offer in the list has a positive start price.
                MultipleOffers(currentData.offers.getCheapestOffer(), openOffers)
            }

            AXSOfferData.NoOffers -> NoOffersAvailable()
            AXSOfferData.SoldOut -> SoldOut(openSimilarEvents)
            is AXSOfferData.OnSaleToday -> {
                OnSaleToday(currentData.onSaleIn)
            }

            is AXSOfferData.OnSaleSoon -> {
                OnSaleSoon(currentData.onSaleDate)
            }
        }
    }
}
