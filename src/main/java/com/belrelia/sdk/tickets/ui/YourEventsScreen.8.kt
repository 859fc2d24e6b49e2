package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.events.ui.shared.AxsEventTag
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.modifiers.shimmer
import com.belrelia.sdk.ui.theme.AxsColors

@Composable
private fun UpgradeAvailableTag() {
    // Transparent fill with a border draws an outlined tag.
    AxsEventTag(
        name = stringResource(R.string.axs_tickets_your_events_event_tag_upgrade_available),
        color = Color.Transparent,
        modifier = Modifier.border(
            1.dp,
            AxsColors.Purple800,
            RoundedCornerShape(4.dp),
        ),
        textColor = AxsColors.Purple800,
    )
}

@Composable
private fun LoadingOrderCard(
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is chained after the background, so any padding it adds sits inside
    // the surface colour.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(MaterialTheme.shapes.medium)
                .shimmer()
        )
        Column(
            modifier = Modifier.padding(start = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // size comes before padding, so each bar keeps a 16dp slot but the shimmer fills only
            // 16 - 2×2 = 12dp of it, leaving a gap between lines.
            Box(
                modifier = Modifier
                    .size(width = 100.dp, height = 16.dp)
                    .padding(vertical = 2.dp)
                    .shimmer()
            )
            Box(
                modifier = Modifier
                    .size(width = 200.dp, height = 16.dp)
                    .padding(vertical = 2.dp)
                    .shimmer()
            )
            Box(
                modifier = Modifier
                    .size(width = 150.dp, height = 16.dp)
                    .padding(vertical = 2.dp)
                    .shimmer()
            )
        }
    }
}

private fun <T> LazyListScope.groupedOrdersList(
    header: String,
    orders: List<T>,
    binder: @Composable (T) -> Unit,
) {
    // Skip empty groups so a sticky header never appears with no orders under it.
    if (orders.isEmpty()) {
        return
    }
    stickyHeader {
        Text(
            text = header,
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(16.dp)
                .fillMaxWidth()
                .semantics { heading() }
                .testTag("GroupedOrdersListTitle"),
            style = MaterialTheme.typography.headlineMedium,
        )
    }
    itemsIndexed(orders) { index, item ->
        binder(item)
        // No divider after the last order of the group
        if (index != orders.lastIndex) {
            OrderDivider()
        }
    }
}
