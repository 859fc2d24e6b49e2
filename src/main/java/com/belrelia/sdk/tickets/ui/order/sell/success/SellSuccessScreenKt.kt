/*
 * Lays out the sell-success content and hands it to the shared AxsTicketsFlowSuccess. That content
 * is a hero image, a message, the view-listings label and three numbered steps, and the close and
 * view-listings callbacks are passed through unchanged. Step places any leading composable, a 16dp
 * gap and a string resource in one row. NumberedBox supplies that leading composable as a digit
 * inside a filled circle. The previews call UI with defaults only, so they render with a no-op
 * close and a null listings callback.
 */
package com.belrelia.sdk.tickets.ui.order.sell.success

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.tickets.ui.shared.flows.AxsTicketsFlowSuccess
import com.belrelia.sdk.ui.theme.AxsThemePreview

@Composable
internal fun UI(
    onBack: () -> Unit = remember { {} },
    onViewListings: (() -> Unit)? = null,
) {
    val heroRes = painterResource(R.drawable.img_sell_success)

    AxsTicketsFlowSuccess(
        headerImage = heroRes,
        subHeader = stringResource(R.string.axs_resale_success_message),
        viewListText = stringResource(R.string.axs_resale_success_btn_view_listings),
        onClose = onBack,
        onViewListings = onViewListings,
        content = {
            Step(R.string.axs_resale_success_step1) { NumberedBox(1) }
            Step(R.string.axs_resale_success_step2) { NumberedBox(2) }
            Step(R.string.axs_resale_success_step3) { NumberedBox(3) }
        },
    )
}

@Composable
internal fun Step(textRes: Int, content: @Composable () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics(true) { }
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The leading slot is drawn before the spacer and text, so whatever is passed appears at
        // the start of the row.
        content()
        Spacer(Modifier.width(16.dp))
        Text(
            text = stringResource(textRes),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
internal fun NumberedBox(number: Int) {
    // Fixed 20dp circle with the digit centred; the fill and text colours come from the
    // primaryContainer pair so they contrast in light and dark themes.
    Box(
        modifier = Modifier
            .size(20.dp)
            .background(MaterialTheme.colorScheme.primaryContainer, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = number.toString(),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}

@Preview(showBackground = true, name = "Sell — Success (light)")
@Composable
private fun PreviewLight() {
    // Only default arguments are used here, so this preview and the dark one exercise the state
    // where onViewListings is null.
    AxsThemePreview { UI() }
}

@Preview(showBackground = true, name = "Sell — Success (dark)")
@Composable
private fun PreviewDark() {
    AxsThemePreview(darkTheme = true) { UI() }
}
