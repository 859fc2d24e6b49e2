package com.belrelia.sdk.tickets.ui.order

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.belrelia.sdk.events.ui.shared.AxsDoorTime
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.widgets.custom.AxsExpandableInfo

@Composable
private fun EventDetailsSection(
    @StringRes title: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Passing Unit as the value means the null check never hides this overload, so these sections
    // always render their title.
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
    // Returns before the title and spacer, so a missing value leaves no empty heading or gap
    // behind.
    if (value == null) return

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

@Composable
fun EventInfoPage(
    event: AXSEvent,
    openForm: ((OrderDetailsDirections) -> (AxsNavHostController) -> Unit) -> Unit,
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
            // The description is optional; with none, only the door time is shown.
            event.description?.apply {
                AxsExpandableInfo(
                    description = this,
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .fillMaxWidth(),
                )
            }
        }

        // The "more info" section exists only for events with a transportation image URL.
        event.transportationImageUrl?.let { imageUrl ->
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
            EventInfoPageVenueDetails(
                event,
                openForm,
                openMapWithCoordinates,
                openTheWeb,
                onEditRulesClicked,
            )
        }

        EventDetailsSection(
            R.string.axs_tickets_order_details_additional_event_details,
            value = event.globalTexts?.takeIf { it.texts.isNotEmpty() },
            modifier = Modifier
                .padding(top = 40.dp)
                .testTag("VenueDetails"),
        ) {
            EventAdditionalDetails(it)
        }
    }
}

@Composable
fun EventAdditionalDetails(
    texts: AXSEvent.GlobalTexts,
) {
    // Each text gets 8dp of top padding, including the first, below the section's 16dp spacer.
    texts.texts.forEach { text ->
        GlobalText(
            text = text,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}
