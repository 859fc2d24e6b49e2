package com.belrelia.sdk.tickets.ui.shared.flows

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.OrderPreviewProvider
import com.belrelia.sdk.tickets.ui.shared.AxsOrderDate
import com.belrelia.sdk.tickets.ui.shared.AxsOrderImage
import com.belrelia.sdk.ui.providers.localCustomizedTheme
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle

/**
 * Shared composable that wraps [AxsReviewOrderInfo] with the standard flow header
 * layout: a background bar, a leading order image, and order details laid
 * out horizontally. The whole header is merged into a single semantics node.
 *
 * Use this when you need the full header style (background, image, padding).
 * For a minimal order summary without header chrome, use [AxsReviewOrderInfo] directly.
 *
 * @param order The [AXSOrder] whose details are displayed.
 * @param highlighted Whether the component is in a highlighted state, affecting
 *   background and text colors via [localCustomizedTheme].
 * @param icon Composable slot rendered at the end of the order details. Content color
 *   is automatically set via [LocalContentColor].
 */
@Composable
fun AxsTicketsFlowOrderInfo(
    order: AXSOrder,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
    icon: @Composable (() -> Unit) = {},
) {
    // The caller's modifier is chained after the background, padding and merged semantics. It
    // therefore acts inside the 16/8 dp padding, not on the outer bar. Merging makes screen
    // readers announce the image, title, date and icon as one element.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = localCustomizedTheme.current.color(
                    highlighted,
                    { it.secondary },
                    { it.surfaceTint },
                    { it.primary },
                )
            )
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .semantics(mergeDescendants = true) {}
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image has a fixed 40 dp size, clipped to the theme's medium shape.
        AxsOrderImage(
            order,
            modifier = Modifier.size(40.dp).clip(MaterialTheme.shapes.medium),
        )
        AxsReviewOrderInfo(
            order = order,
            modifier = Modifier.padding(start = 16.dp),
            highlighted = highlighted,
            icon = icon,
        )
    }
}

/**
 * Displays event details (name and date) for a single [AXSOrder], followed by
 * the [icon] slot. Provides its own vertical padding and body layout; use this
 * when the surrounding container owns the background and chrome.
 *
 * In most flows, [AxsTicketsFlowOrderInfo] is the top-level entry point and calls
 * this component internally.
 *
 * @param order The [AXSOrder] whose details are displayed.
 * @param highlighted Whether the component is in a highlighted state, affecting
 *   text and icon colors via [localCustomizedTheme].
 * @param icon Composable slot rendered at the end. Content color is automatically
 *   set via [LocalContentColor].
 */
@Composable
fun AxsReviewOrderInfo(
    order: AXSOrder,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
    icon: @Composable (() -> Unit) = {},
) {
    val contentColor = localCustomizedTheme.current.color(
        highlighted,
        { it.secondaryContainer },
        { it.inverseSurface },
        { it.inverseSurface },
    )
    // As in the header, the caller's modifier comes after the 8 dp vertical padding. A start
    // padding passed in, such as 16 dp from the header, is added inside it.
    Row(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight takes all width left over after the icon, which keeps the icon pinned to the
        // end. The end padding keeps at least 8 dp between the text and the icon.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp),
        ) {
            // The event name is marked as a heading so accessibility services can navigate to it.
            AxsEventTitle(
                event = order.event,
                modifier = Modifier.semantics { heading() },
                color = localCustomizedTheme.current.color(
                    highlighted,
                    { it.secondary },
                    { it.surfaceTint },
                ),
            )
            AxsOrderDate(
                order = order,
                color = localCustomizedTheme.current.color(
                    highlighted,
                    { it.onSecondaryContainer },
                    { it.inverseOnSurface },
                ),
            )
        }
        // The icon slot inherits contentColor, so content that reads LocalContentColor follows the
        // highlighted state without the caller passing a colour.
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            icon()
        }
    }
}

@Preview
@Composable
private fun Preview(
    @PreviewParameter(OrderPreviewProvider::class)
    order: AXSOrder,
) {
    AxsThemePreview {
        AxsTicketsFlowOrderInfo(
            order = order,
        )
    }
}

/**
 * Renders the same header under night mode to check the dark-theme colours.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PreviewDark(
    @PreviewParameter(OrderPreviewProvider::class)
    order: AXSOrder,
) {
    AxsThemePreview {
        AxsTicketsFlowOrderInfo(
            order = order,
        )
    }
}
