package com.belrelia.sdk.events.ui.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.events.R
import com.belrelia.sdk.events.models.AXSOfferSale
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSOffer
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.widgets.custom.AxsStaticWebView
import kotlinx.coroutines.flow.Flow

/**
 * Full-screen list of offer sales with a back button. openOffer is passed unchanged to every row.
 */
@Composable
private fun MultipleOffersModal(
    offers: Flow<List<AXSOfferSale>>,
    openOffer: (AXSOffer, String) -> Unit = { _, _ -> },
    onBack: () -> Unit = {}
) {
    ToolbarScreenLayout(
        title = stringResource(R.string.event_details_multi_offers_modal_title),
        withBackButton = true,
        onBack = onBack
    ) {
        // Until the flow emits, the list starts empty, so the modal first shows no rows.
        // Collection stops when this content leaves the composition.
        val offers = offers.collectAsState(initial = emptyList())
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            contentPadding = PaddingValues(16.dp)
        ) {
            items(offers.value) { offer ->
                MultipleOffersItem(offer = offer, openOffer = openOffer)
            }
        }
    }
}

@Composable
private fun EventDetailsModal(
    event: AXSEvent,
    onBack: () -> Unit = {}
) {
    ToolbarScreenLayout(
        title = stringResource(R.string.event_details_section_event), withBackButton = true,
        onBack = onBack
    ) {
        // A missing description becomes an empty string, so the web view always gets HTML and
        // shows a blank page instead of failing.
        AxsStaticWebView(
            html = event.description ?: "",
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            textColor = MaterialTheme.colorScheme.onSurface
        )
    }
}
