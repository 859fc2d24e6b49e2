package com.belrelia.sdk.events.ui.event

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.events.R
import com.belrelia.sdk.events.models.AXSOfferSale
import com.belrelia.sdk.shared.models.AXSOffer
import com.belrelia.sdk.shared.models.CurrencyFormat
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.utils.tryOrElse
import java.util.Currency

@Composable
private fun OfferCard(
    sale: AXSOfferSale,
    function: (AXSOffer, String) -> Unit = { _: AXSOffer, _: String -> },
) {
    // The card is only clickable when the sale has a URL to open
    val active = sale.url != null
    // The click handler can only run when url is non-null, because enabled follows active.
    // Clipping before clickable keeps the ripple inside the rounded border.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .border(
                width = 1.dp,
                color = AxsColors.themeColor({ it.outlineVariant }, { it.outline }),
                shape = RoundedCornerShape(8.dp),
            )
            .clip(RoundedCornerShape(8.dp))
            .clickable(
                enabled = active,
                onClick = { function(sale.offer, sale.url!!) }
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets the text column take the remaining width, keeping the chevron at the end
        // of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            OfferTitle(sale, active)
            OfferCountdown(sale, active)
        }

        // The chevron appears only on cards that can be tapped.
        if (active) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.NavigateNext,
                contentDescription = "",
                tint = MaterialTheme.colorScheme.secondary
            )
        }
    }
}

@Composable
private fun OfferTitle(offerSale: AXSOfferSale, active: Boolean) {
    val offer = offerSale.offer
    // Falls back to USD when the offer's currency code is not recognised
    val currency = tryOrElse({ Currency.getInstance(offer.currencyCode) }, { Currency.getInstance("USD") })
    val currencyFormat = CurrencyFormat(currency)

    val onSurfaceColor = LocalContentColor.current
    // Inactive cards draw their text at 0.38 alpha so they read as disabled.
    val onSurface = onSurfaceColor.copy(alpha = if (active) 1.0f else 0.38f)
    val secondaryColor = MaterialTheme.colorScheme.secondary.copy(alpha = if (active) 1.0f else 0.38f)

    Text(
        text = offer.title,
        color = secondaryColor,
        style = MaterialTheme.typography.headlineMedium
    )

    // The fee line appears only when maxPrice is above zero. A null startPrice leaves just the
    // maximum, so start 10 and max 25 give two formatted prices joined by " - ", while max 25
    // alone gives one price.
    offer.maxPrice
        ?.takeIf { it > 0 }
        ?.let { listOfNotNull(offer.startPrice, it) }
        ?.map { currencyFormat.format(it.toDouble()) }
        ?.joinToString(" - ")
        ?.takeIf { it.isNotBlank() }
        ?.let { feeText ->
            Text(
                text = stringResource(R.string.event_details_offers_fees_format, feeText),
                modifier = Modifier.padding(top = 4.dp),
                color = onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }
}
