package com.belrelia.sdk.tickets.ui.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.shared.AxsOrderDate
import com.belrelia.sdk.ui.providers.LocalCustomizedTheme
import com.belrelia.sdk.ui.scaffolds.AxsToolbar
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle

// Toolbar with the event title, the order date and, when the event has a ticket back, a button to open it.
@Composable
private fun Toolbar(
  orderState: OrderDetailsContract.OrderState.Loaded,
  toolbarVisible: Boolean,
  onBackClick: () -> Unit,
  openTicketBack: (String) -> Unit
) {
  AxsToolbar(
    visible = toolbarVisible,
    onBackClick = onBackClick,
  ) {
    // The weight makes the column take the row width left after the ticket back button, so the
    // button stays at the end even with a long title.
    Column(
      modifier = Modifier
        .padding(vertical = 8.dp)
        .weight(1f),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.Start
    ) {

      // The heading semantics let screen readers jump straight to the event title.
      AxsEventTitle(
        eventPayload = orderState.event,
        modifier = Modifier
          .padding(end = 16.dp)
          .semantics { heading() }
          .testTag("EventName"),
        color = LocalCustomizedTheme.current.color({ it.toolbarTitle }, { it.onSurface }),
      )

      // Held to one line at 12sp so the date fits under the title in the toolbar.
      AxsOrderDate(
        orderState.event,
        modifier = Modifier.padding(end = 16.dp).testTag("EventInfoCarousel"),
        orderState.scheduleType,
        orderState.system,
        contentColor = LocalCustomizedTheme.current.color({ it.toolbarSubtitle }, { it.onSurfaceVariant }),
        style = MaterialTheme.typography.bodyMedium.copy(
          fontSize = 12.sp
        ),
        calendar = false,
        showTime = true,
        singleLine = true,
      )

    }
    // A null, empty or whitespace-only ticket back shows no button, so openTicketBack is only ever
    // called with a non-blank value.
    orderState.event.ticketBack.takeUnless { it.isNullOrBlank() }?.let { ticketBack ->
      IconButton(
        onClick = { openTicketBack(ticketBack) },
        content = { Icon(painterResource(id = R.drawable.ic_ticket_back), null) }
      )
    }
  }
}
