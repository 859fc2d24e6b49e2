/*
 * Shows an order as a clickable Material card. AxsOrderCard supplies the card surface, colours and
 * elevation, then hands off to the private content composable, which stacks the event image,
 * title, date, venue and an optional wallet button. Both AxsOrderImage overloads, one per order
 * model, end in OrderAsyncImage, so every image uses the same placeholder and cropping. The card
 * click and the wallet click are read separately from the AxsCardActions passed in.
 */
package com.belrelia.sdk.tickets.ui.shared

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.belrelia.sdk.shared.models.AXSMediaType
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSPurchasedOrder
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsEventTitle

@Composable
fun AxsOrderCard(
    order: AXSOrder,
    index: Int,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    accentColor: Color = MaterialTheme.colorScheme.secondary,
    contentColor: Color = MaterialTheme.colorScheme.onBackground,
    actions: AxsCardActions,
) {
    // The card's onClick is this handler, so a tap on the card surface calls it.
    val onClickCard = actions.onClickCard
    val elevation = CardDefaults.cardElevation(
        defaultElevation = 4.dp
    )

    Card(
        onClick = onClickCard,
        colors = CardDefaults.cardColors(
            containerColor = containerColor,
            contentColor = contentColor,
        ), elevation = elevation, modifier = modifier
    ) {
        AxsOrderCardContent(
            order = order,
            actions = actions,
            contentColor = contentColor,
            accentColor = accentColor,
            index = index
        )
    }
}

@Composable
fun AxsOrderImage(order: AXSOrder, modifier: Modifier = Modifier, useFeaturedImage: Boolean = true) {
    // The featured image is used only when useFeaturedImage is true and the event has one.
    // Example: with useFeaturedImage false and a featured URL present, takeIf gives null, so the
    // Elvis falls back to getImageUrl.
    val imageUrl = order.event.getFeaturedImageUrl()?.takeIf { useFeaturedImage } ?: order.event.getImageUrl()

    OrderAsyncImage(imageUrl, modifier)
}

@Composable
fun AxsOrderImage(order: AXSPurchasedOrder, modifier: Modifier = Modifier) {
    // details must hold at least one entry, since first() throws on an empty list. Only the first
    // detail's images are searched, and a missing FeaturedEvent image passes a null url on.
    val eventImage = order.details.first().let { detail ->
        detail.images.find { it.type == AXSMediaType.Type.FeaturedEvent }
    }
    OrderAsyncImage(eventImage?.url, modifier)
}

@Composable
private fun AxsOrderCardContent(
    order: AXSOrder,
    actions: AxsCardActions,
    contentColor: Color,
    accentColor: Color,
    index: Int,
) {
    // The card shows the event image, then the title, date and venue; the wallet button only
    // when the order supports it. The index tags the card so each one in a list can be found.
    Column(modifier = Modifier.testTag("OrderCard$index")) {
        // The image fills the card width at 16:9, and the Crop scaling in OrderAsyncImage trims
        // anything outside that frame.
        AxsOrderImage(order, Modifier.fillMaxWidth().aspectRatio(16f / 9f))
        Column(modifier = Modifier.padding(16.dp)) {
            AxsEventTitle(event = order.event, color = accentColor)
            AxsOrderDate(order = order, color = contentColor)
            Text(text = order.event.venue.label, color = contentColor)
        }
        if (order.walletSupported) {
            AddToWalletAction(actions.onClickAddToWallet)
        }
    }
}

@Composable
private fun OrderAsyncImage(url: String?, modifier: Modifier = Modifier) {
    // The placeholder drawable is painted while the url loads.
    AsyncImage(
        model = url,
        contentDescription = "",
        modifier = modifier,
        placeholder = painterResource(R.drawable.img_order_placeholder),
        contentScale = ContentScale.Crop
    )
}

@Composable
private fun AddToWalletAction(onClick: () -> Unit) {
    // The top padding is zero because the text column above already ends with 16dp of padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The click and the test tag are attached through the modifier handed to
        // AddToWalletButton, so the tap calls onClickAddToWallet from the actions.
        AddToWalletButton(
            Modifier
                .clickable { onClick() }
                .testTag("AddToGoogleWallet")
        )
    }
}

@Preview
@Composable
private fun Preview() {
    AxsThemePreview {
    }
}

@Preview
@Composable
private fun PreviewDark() {
    AxsThemePreview {
    }
}
