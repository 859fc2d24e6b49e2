/*
 * Shows two label and value rows, the country's label and the region's currency, where the
 * currency name comes from the platform's currency table and falls back to the bare code.
 */
package com.belrelia.sdk.payments.ui.payout.details.shared

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.shared.models.AXSCountry
import com.belrelia.sdk.shared.models.AXSRegionData
import java.util.Currency

/**
 * The country a payout account is held in and the currency it is paid in (its name and code).
 */
@Composable
internal fun CountryCurrencyInfo(country: AXSCountry, region: AXSRegionData, modifier: Modifier = Modifier) {
    // Currency.getInstance throws for a code it does not know, so runCatching turns that into the
    // code itself; for example USD gives its display name in the default locale, while an unknown
    // code shows only the code.
    val currency = runCatching { Currency.getInstance(region.currencyCode).displayName }.getOrDefault(region.currencyCode)
    Column(modifier = modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        InfoRow(stringResource(R.string.axs_add_payout_method_country_info_country), country.label)
        InfoRow(
            stringResource(R.string.axs_add_payout_method_country_info_currency),
            stringResource(R.string.axs_add_payout_method_country_info_currency_format, currency, region.currencyCode),
        )
    }
}

@Composable
private fun InfoRow(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(text = label, style = MaterialTheme.typography.bodyMedium)
        // The weighted spacer takes all the free width, pushing the value to the row's right edge.
        Spacer(modifier = Modifier.weight(1f))
        Text(text = value, style = MaterialTheme.typography.titleSmall)
    }
}
