/*
 * Draws small rounded, coloured labels for events with Compose Material 3. Every public overload
 * ends in the text-and-colour version, which uppercases the label by default, paints the
 * background in the given shape and pads the text inside it. The status overload maps an
 * AXSEventTicketingStatus to a localized string and a theme colour and adds an accessibility
 * description. It draws nothing for statuses it does not map. The event overload only reads the
 * event's status and passes it on.
 */
package com.belrelia.sdk.events.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.events.EventPreviewProvider
import com.belrelia.sdk.events.R
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview

// Tag for lottery events
@Composable
private fun LotteryTag() {
  // Takes its colour from AxsColors rather than MaterialTheme, unlike the status tags.
  AxsEventTag(
    text = stringResource(R.string.axs_tickets_event_tag_lottery),
    color = AxsColors.purple900
  )
}

// Tag for events on tour
@Composable
private fun OnTourTag() {
  AxsEventTag(
    text = stringResource(R.string.axs_tickets_event_tag_tour),
    color = AxsColors.green300
  )
}

// Generic tag not tied to particular status, text, or background color is configurable
@Composable
fun AxsEventTag(
  text: String,
  color: Color,
  modifier: Modifier = Modifier,
  textModifier: Modifier = Modifier,
  uppercase: Boolean = true,
  shape: Shape = RoundedCornerShape(4.dp),
  style: TextStyle? = null,
  contentColor: Color = MaterialTheme.colorScheme.onPrimary
) {
  // The status overload builds its content description from the text before this step, so screen
  // readers get the string as written in resources.
  val displayText = if (uppercase) text.uppercase() else text
  // The background is painted first over the full bounds, then textModifier applies, and the
  // padding comes last so the 8dp sides and 2dp top and bottom stay inside the coloured shape. A
  // null style falls back to bold bodySmall.
  Text(
    displayText,
    modifier = modifier
      .background(color, shape)
      .then(textModifier)
      .padding(start = 8.dp, top = 2.dp, end = 8.dp, bottom = 2.dp),
    color = contentColor,
    textAlign = TextAlign.Center,
    style = style ?: MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold)
  )
}

// Tag with a caller's text colour, as the your-events list draws its outlined tags
@Composable
fun AxsEventTag(
  name: String,
  color: Color,
  modifier: Modifier = Modifier,
  textColor: Color,
) {
  // textColor has no default, so callers must always supply it, usually by name since it follows
  // modifier.
  AxsEventTag(
    text = name,
    color = color,
    modifier = modifier,
    contentColor = textColor
  )
}

// This is typically the component you would used given an AXSEvent. This version of the invocation will
// automatically show a tag if an ticketingStatus requires a tag.
@Composable
fun AxsEventTag(
  event: AXSEvent,
  modifier: Modifier = Modifier,
  shape: Shape = RoundedCornerShape(4.dp)
) {
  // Only the status is forwarded, so textModifier, style and uppercase always take their defaults
  // on this path.
  AxsEventTag(
    status = event.getTicketingStatus(),
    modifier = modifier,
    shape = shape
  )
}

@Composable
fun AxsEventTag(status: AXSEventTicketingStatus,
                modifier: Modifier = Modifier,
                textModifier: Modifier = Modifier,
                style: TextStyle? = null,
                uppercase: Boolean = true,
                shape: Shape = RoundedCornerShape(4.dp)) {
  // The text colour is never set here, so it stays onPrimary from the generic overload.
  val info = when (status) {
      // Cancelled is the only status drawn on the error colour; every other mapped status uses
      // primaryContainer.
      AXSEventTicketingStatus.Cancelled -> {
        stringResource(R.string.axs_tickets_event_tag_cancelled) to MaterialTheme.colorScheme.error
      }

      AXSEventTicketingStatus.VenueChange -> {
        stringResource(R.string.axs_tickets_event_tag_new_venue) to MaterialTheme.colorScheme.primaryContainer
      }

      AXSEventTicketingStatus.Rescheduled -> {
        stringResource(R.string.axs_tickets_event_tag_new_date) to MaterialTheme.colorScheme.primaryContainer
      }

      AXSEventTicketingStatus.RescheduledAndVenueChange -> {
        stringResource(R.string.axs_tickets_event_tag_new_date_venue) to MaterialTheme.colorScheme.primaryContainer
      }

      // Both postponed variants share one label, so the tag looks the same for either.
      AXSEventTicketingStatus.Postponed, AXSEventTicketingStatus.PostponedAllowSales -> {
        stringResource(R.string.axs_tickets_event_tag_postponed) to MaterialTheme.colorScheme.primaryContainer
      }

      AXSEventTicketingStatus.Suspended -> {
        stringResource(R.string.axs_tickets_event_tag_suspended) to MaterialTheme.colorScheme.primaryContainer
      }

      else -> {
        // Unmapped statuses give null, and the let below then emits no composable, so the tag
        // takes no space.
        null
      }
    }
  // The semantics are appended after the caller's modifier. For example, Rescheduled shows the
  // new-date string uppercased, with the description "Event Tag: " plus that string as written.
  info?.let { (text, color) ->
    AxsEventTag(
      text = text,
      color = color,
      modifier = modifier.then(Modifier.semantics {
        contentDescription = "Event Tag: $text"
      }),
      textModifier = textModifier,
      uppercase = uppercase,
      shape = shape,
      style = style
    )
  }
}

/**
 * The copy sets eventTicketingStatus on each sample event, and the event overload draws whatever
 * status getTicketingStatus reports.
 */
@Preview
@Composable
private fun PreviewCancelled(@PreviewParameter(EventPreviewProvider::class) event: AXSEvent) {
  AxsThemePreview {
    AxsEventTag(
      event.copy(
        eventTicketingStatus = AXSEventTicketingStatus.Cancelled
      )
    )
  }
}

/**
 * Lottery and tour tags have no status mapping and are reached only through these private helpers.
 */
@Preview
@Composable
private fun PreviewLottery() {
  AxsThemePreview {
    LotteryTag()
  }
}

@Preview
@Composable
private fun PreviewOnTour() {
  AxsThemePreview {
    OnTourTag()
  }
}

@Preview
@Composable
private fun PreviewNewDate(@PreviewParameter(EventPreviewProvider::class) event: AXSEvent) {
  AxsThemePreview {
    AxsEventTag(
      event.copy(
        eventTicketingStatus = AXSEventTicketingStatus.Rescheduled
      )
    )
  }
}
