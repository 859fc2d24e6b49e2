package com.belrelia.sdk.events.ui.event

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.events.R
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import com.belrelia.sdk.ui.widgets.custom.AxsEventDate
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle

/**
 * With the default function, each item renders nothing.
 */
@Composable
private fun <T> Artists(
    list: List<T>,
    event: AXSEvent,
    modifier: Modifier = Modifier,
    function: @Composable (T) -> Unit = {},
) {
    // Teams get their own section title; an empty list hides the section content
    Section(
        when {
            // A null minorCategory fails the == true check and falls back to the artists title.
            event.minorCategory?.isTeam() == true -> R.string.event_details_section_teams
            else -> R.string.event_details_section_artists
        },
        list.ifEmpty { null },
        modifier,
    ) {
        LazyRow(contentPadding = PaddingValues(horizontal = 8.dp)) {
            // `it` is the list value handed to Section, so rows come from the same list used to
            // decide whether the section shows.
            items(it) { item ->
                function(item)
            }
        }
    }
}

@Composable
private fun ToolbarEventInfo(
    event: AXSEvent,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        AxsEventTitle(event = event)
        AxsEventDate(event = event, showDateTBD = true, label = event.venue.label)
    }
}

@Composable
internal fun SafetyAcknowledgeModal(
    event: AXSEvent,
    navigate: (EventDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    accept: () -> Unit,
) {
    // The toolbar's navigation action closes the modal.
    ToolbarScreenLayout(
        modifier = Modifier.testTag("PageName"),
        title = stringResource(R.string.event_details_modal_safety_title),
        isModal = true,
        navigate = {
            navigate { close() }
        },
    ) {
        // The weight gives the list the height left over in the layout, so it scrolls above the
        // action panel and the panel stays visible below it.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(16.dp),
        ) {
            item { SafetyModalHeader() }
            item { SafetyModalItem1(event = event) }
            item { SafetyModalItem2(event = event, navigate = navigate) }
        }

        AxsBottomActionPanel {
            // The button only calls accept; it never closes the modal itself.
            AxsButton(
                text = stringResource(R.string.event_details_modal_button_acknowledge),
                onClick = {
                    accept()
                },
            )
        }
    }
}
