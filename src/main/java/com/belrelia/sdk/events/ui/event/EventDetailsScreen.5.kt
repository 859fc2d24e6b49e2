package com.belrelia.sdk.events.ui.event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.events.R
import com.belrelia.sdk.shared.models.AXSOffer
import com.belrelia.sdk.shared.models.CurrencyFormat
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton
import com.belrelia.sdk.utils.tryOrNull
import java.util.Currency

// Offer section of the event details screen: the no-offers panel, the single and
// multiple offer blocks, the offer availability text with its button, and the offer panel itself.
@Composable
private fun NoOffersAvailable() {
    OfferPanel {
        Text(
            text = stringResource(R.string.event_details_offers_none_available),
        )
    }
}

@Composable
private fun SingleOfferAvailable(
    offer: AXSOffer,
    onClick: () -> Unit,
) {
    OfferAvailable(
        price = offer.startPrice,
        currencyCode = offer.currencyCode,
        labelResId = R.string.event_details_offers_available_buy,
        onClick = onClick,
    )
}

@Composable
private fun MultipleOffers(
    offer: AXSOffer?,
    onClick: () -> Unit,
) {
    // A null offer still shows the select button, just without a price.
    OfferAvailable(
        price = offer?.startPrice,
        currencyCode = offer?.currencyCode,
        labelResId = R.string.event_details_offers_available_select,
        onClick = onClick,
    )
}

@Composable
private fun OfferAvailable(
    price: Double?,
    currencyCode: String?,
    labelResId: Int,
    onClick: () -> Unit,
) {
    // The price is only shown when it is positive and a currency is known
    val finalPrice = price?.let { if (it > 0) it else null }?.takeIf { currencyCode != null }

    Row(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        val priceTitle = finalPrice?.let { price ->
            val formatter =
                remember {
                    // An unknown or malformed currency code makes Currency.getInstance throw.
                    // tryOrNull turns that into a null formatter, so the price column is dropped
                    // and only the button is shown.
                    tryOrNull {
                        CurrencyFormat(Currency.getInstance(currencyCode))
                    }
                }
            formatter?.format(price)
        }
        // With no price title (null, zero or negative price, or no usable currency), the button
        // takes the whole row through its weight.
        if (priceTitle != null) {
            // Merged semantics make screen readers announce the price and subtitle as one item.
            Column(
                modifier = Modifier.padding(end = 16.dp).semantics(mergeDescendants = true) { },
            ) {
                Text(
                    text = stringResource(R.string.event_details_offers_available_title_format, priceTitle),
                    style = MaterialTheme.typography.displaySmall,
                )
                Text(
                    text = stringResource(R.string.event_details_offers_available_subtitle),
                )
            }
        }
        AxsPrimaryButton(
            text = stringResource(labelResId),
            modifier = Modifier.weight(1f).wrapContentHeight().align(Alignment.CenterVertically),
            isEnabled = true,
            isAllCaps = true,
            onClick = onClick,
        )
    }
}

@Composable
private fun OfferPanel(content: @Composable ColumnScope.() -> Unit) {
    // The first padding is the margin outside the surface background. The second is the spacing
    // inside it.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .background(color = MaterialTheme.colorScheme.surface, shape = MaterialTheme.shapes.medium)
                .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}
