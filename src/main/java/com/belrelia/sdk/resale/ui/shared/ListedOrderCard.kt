/*
 * Renders a Compose card for one resale listing within an order, with the order image on the left
 * and a column holding the order date, event title and a pluralised ticket count. The card takes
 * the listing and the order separately because the count includes only the order's tickets whose
 * listing id matches. A partly listed order therefore shows fewer tickets than it holds. A private
 * preview builds the card from sample data supplied by ResalePreviewProvider.
 */
package com.belrelia.sdk.resale.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.resale.R
import com.belrelia.sdk.resale.ResalePreviewProvider
import com.belrelia.sdk.resale.ResalePreviewWrapper
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.tickets.ui.shared.AxsOrderDate
import com.belrelia.sdk.tickets.ui.shared.AxsOrderImage
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle

@Composable
fun ListedOrderCard(
    listing: AXSOfferListing,
    order: AXSOrder,
    modifier: Modifier = Modifier,
) {
    // Padding comes after background in the chain, so the surface colour also fills the 16dp
    // padding area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image is clipped before its translucent onSurface background is drawn, so the
        // placeholder tint keeps the medium shape's rounded corners.
        AxsOrderImage(
            order = order,
            modifier = Modifier
                .size(80.dp)
                .clip(MaterialTheme.shapes.medium)
                .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f)),
        )
        Spacer(Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.Center,
        ) {
            AxsOrderDate(order, style = MaterialTheme.typography.bodyMedium)
            AxsEventTitle(
                event = order.event,
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.displaySmall,
            )
            // Only tickets belonging to this listing are counted
            val ticketCount = order.tickets.count { it.listing?.id == listing.id }
            // ticketCount is passed twice, once to pick the plural form and once as the format
            // argument, so a count of 1 picks the singular form and prints 1. A count of 0 uses
            // whichever form the locale assigns to zero.
            Text(
                text = pluralStringResource(
                    id = R.plurals.axs_resale_shared_tickets_format,
                    count = ticketCount,
                    ticketCount,
                ),
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}

/**
 * Takes its listing and order from a wrapper supplied through ResalePreviewProvider, so the card
 * appears with sample data.
 */
@Composable
private fun Preview(
    @PreviewParameter(ResalePreviewProvider::class) previewWrapper: ResalePreviewWrapper,
) {
    AxsThemePreview {
        ListedOrderCard(
            listing = previewWrapper.listing,
            order = previewWrapper.order,
        )
    }
}
