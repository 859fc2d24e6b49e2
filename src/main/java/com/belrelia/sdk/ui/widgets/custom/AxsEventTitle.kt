package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.belrelia.sdk.shared.models.AXSEvent
import com.belrelia.sdk.ui.theme.AxsThemePreview

/**
 * AXS custom event title.
 *
 * @param event Event.
 * @param modifier Modifier.
 * @param color Text color
 * @param style Text style.
 * @param maxLines Maximum lines.
 * @param overflow Overflow strategy.
 */
@Composable
fun AxsEventTitle(
    event: AXSEvent,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = MaterialTheme.typography.headlineMedium,
    maxLines: Int = 2,
    overflow: TextOverflow = TextOverflow.Ellipsis
) {
    // Only the event's title is used; every other argument passes through unchanged, so both
    // overloads render identically for the same text.
    AxsEventTitle(
        text = event.title,
        modifier = modifier,
        color = color,
        style = style,
        maxLines = maxLines,
        overflow = overflow
    )
}

/**
 * AXS custom event title.
 *
 * @param text String value.
 * @param modifier Modifier.
 * @param color Text color
 * @param style Text style.
 * @param maxLines Maximum lines.
 * @param overflow Overflow strategy.
 */
@Composable
fun AxsEventTitle(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = MaterialTheme.typography.headlineMedium,
    maxLines: Int = 2,
    overflow: TextOverflow = TextOverflow.Ellipsis
) {
    // Color.Unspecified lets Text fall back to the style's color, then to the current content
    // color. With the defaults, titles beyond two lines end in an ellipsis.
    Text(
        modifier = modifier,
        text = text,
        color = color,
        style = style,
        maxLines = maxLines,
        overflow = overflow
    )
}

@Preview(showBackground = true)
@Composable
private fun AxsEventTitlePreview() {
    // The wrapper supplies the theme that MaterialTheme.typography reads from inside the preview.
    AxsThemePreview {
        AxsEventTitle(
            text = "The Event Title",
            style = MaterialTheme.typography.headlineMedium
        )
    }
}

/** The title of the event in the order's payload, in [color]. */
@Composable
fun AxsEventTitle(
    eventPayload: AXSEvent,
    modifier: Modifier = Modifier,
    color: Color,
) = AxsEventTitle(event = eventPayload, modifier = modifier, color = color)

/** The event's title in [textStyle]. */
@Composable
fun AxsEventTitle(
    event: AXSEvent,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
) = AxsEventTitle(event = event, modifier = modifier, style = textStyle)
