package com.belrelia.sdk.events.ui.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.events.R
import com.belrelia.sdk.events.ui.shared.AxsDoorTime
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.widgets.custom.AxsEventDate
import com.belrelia.sdk.ui.widgets.custom.AxsExpandableWebView

@Composable
private fun EventHeader(
    event: AXSEvent,
    modifier: Modifier = Modifier
) {
    // fillMaxWidth comes first, so the caller's modifier is chained after it rather than replacing
    // it.
    Column(
        modifier = Modifier.fillMaxWidth().then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AxsEventDate(
            event = event,
            modifier = Modifier
                .padding(bottom = 8.dp)
                .testTag("EventDate")
        )
        // Null, empty and whitespace-only values render no row. The same applies to supporting and
        // tour.
        event.presentedBy?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(vertical = 4.dp)
                    .testTag("EventDateText")
            )
        }
        // The title is capped at three lines with an ellipsis and marked as a heading for
        // accessibility services.
        Text(
            text = event.title,
            style = MaterialTheme.typography.displayLarge,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            modifier = Modifier
                .padding(vertical = 4.dp)
                .semantics { heading() }
                .testTag("EventTitle")
        )
        event.supporting?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                modifier = Modifier.padding(vertical = 4.dp)

            )
        }
        Text(
            text = event.venue.label,
            modifier = Modifier
                .padding(vertical = 4.dp)
                .testTag("EventVenue")
        )
        event.tour?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                modifier = Modifier.padding(vertical = 4.dp)
            )
        }

        // Door time is shown only for events that are not date-only.
        if (!event.isDateOnly) {
            AxsDoorTime(
                event = event,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .testTag("EventDoorTime")
            )
        }
    }
}

@Composable
private fun EventDetails(
    event: AXSEvent,
    openFullDescription: () -> Unit,
    onSectionVisibilityChanged: (section: ScreenSection, visible: Boolean) -> Unit = { _, _ -> }
) {
    // The Unit key runs this once on entering composition and disposes on leaving, so
    // recompositions never report visibility again.
    DisposableEffect(Unit) {
        onSectionVisibilityChanged(ScreenSection.EventDetails, true)
        onDispose { onSectionVisibilityChanged(ScreenSection.EventDetails, false) }
    }

    // Unspecified presale and onsale dates are passed to Section as null rather than as their
    // unspecified values.
    Section(
        titleId = R.string.event_details_section_event,
        items = listOf(
            event.age,
            event.presaleDate.takeIf { it.specified },
            event.onsaleDate.takeIf { it.specified },
            event.doorPrice,
            event.description
        ),
        modifier = Modifier.testTag("EventDetailsTitle")
    ) {
        EventDetailItem(
            titleId = R.string.event_details_subsection_age,
            value = event.age
        )

        EventDetailDateItem(
            titleId = R.string.event_details_subsection_presale,
            time = event.presaleDate
        )

        EventDetailDateItem(
            titleId = R.string.event_details_subsection_onsale,
            time = event.onsaleDate
        )

        EventDetailItem(
            titleId = R.string.event_details_subsection_door_price,
            value = event.doorPrice
        )

        // The description reports its visibility as its own section, separate from the
        // EventDetails report above.
        EventDescription(
            event = event,
            openFullDescription = openFullDescription,
            onVisibilityChanged = { visible -> onSectionVisibilityChanged(ScreenSection.EventDescription, visible) }
        )
    }
}

@Composable
private fun EventDescription(
    event: AXSEvent,
    openFullDescription: () -> Unit,
    onVisibilityChanged: (visible: Boolean) -> Unit = {},
) {
    // The effect sits inside let, so it is composed only while a description exists. If the
    // description turns null, onDispose reports false.
    event.description?.let { description ->
        DisposableEffect(Unit) {
            onVisibilityChanged(true)
            onDispose { onVisibilityChanged(false) }
        }
        AxsExpandableWebView(
            content = description,
            modifier = Modifier.padding(horizontal = 16.dp),
            textColor = MaterialTheme.colorScheme.onSurface,
            onFullHtml = openFullDescription
        )
    }
}
