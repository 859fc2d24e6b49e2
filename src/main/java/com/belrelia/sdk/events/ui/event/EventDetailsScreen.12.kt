package com.belrelia.sdk.events.ui.event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.belrelia.sdk.events.EventsPreviewProvider
import com.belrelia.sdk.events.EventsPreviewWrapper
import com.belrelia.sdk.events.OfferPreviewProvider
import com.belrelia.sdk.events.models.AXSOfferData
import com.belrelia.sdk.events.models.AXSOfferSale
import com.belrelia.sdk.shared.models.AXSOffer
import com.belrelia.sdk.ui.theme.AxsThemePreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlin.time.Duration.Companion.minutes

@Preview
@Composable
private fun PreviewOfferAvailable(@PreviewParameter(OfferPreviewProvider::class) offer: AXSOffer) {
    AxsThemePreview {
        // flowOf emits this one state and then completes, so the preview shows a single fixed
        // state.
        Offer(flowOf(AXSOfferData.SingleOffer(AXSOfferSale(offer = offer))))
    }
}

@Preview
@Composable
private fun PreviewOfferNotAvailable() {
    AxsThemePreview {
        Offer(flowOf(AXSOfferData.NONE))
    }
}

@Preview
@Composable
private fun PreviewOfferMultiple(@PreviewParameter(OfferPreviewProvider::class) offer: AXSOffer) {
    AxsThemePreview {
        Offer(flowOf(AXSOfferData.MultipleOffers(listOf(AXSOfferSale(offer = offer)))))
    }
}

@Preview
@Composable
private fun PreviewOfferOnSale() {
    AxsThemePreview {
        // Only the first provider value is used, so this gives one preview rather than one per
        // offer as the parameterised previews do.
        val offer = OfferPreviewProvider().values.first()
        Offer(flowOf(AXSOfferData.OnSale(AXSOfferSale(offer = offer))))
    }
}

@Preview
@Composable
private fun PreviewOfferOnSaleSoon() {
    AxsThemePreview {
        val offer = OfferPreviewProvider().values.first()
        // onSaleIn is set here so the soon-on-sale state carries a time left until sale.
        Offer(flowOf(AXSOfferData.OnSaleSoon(AXSOfferSale(offer = offer, onSaleIn = 34.minutes))))
    }
}

@Preview
@Composable
private fun PreviewOfferSoldOut() {
    AxsThemePreview {
        val offer = OfferPreviewProvider().values.first()
        Offer(flowOf(AXSOfferData.OnlySoldOut(offer)))
    }
}

@Preview
@Composable
private fun PreviewMultiOfferModal(@PreviewParameter(OfferPreviewProvider::class) offer: AXSOffer) {
    AxsThemePreview {
        // The two sales split null and non-null values of onSaleIn and
        // latestSoldStickerHtmlCodeSnippet, so both cases show in one preview.
        MultipleOffersModal(
            MutableStateFlow(
                listOf(
                    AXSOfferSale(
                        offer = offer.copy(
                            name = "Offer1",
                            price = 65.5
                        ),
                        onSaleIn = null,
                        latestSoldStickerHtmlCodeSnippet = "URL"
                    ),
                    AXSOfferSale(
                        offer = offer.copy(
                            name = "Offer2",
                            price = 23.5
                        ),
                        onSaleIn = 34.minutes,
                        latestSoldStickerHtmlCodeSnippet = null
                    )
                )
            )
        )
    }
}

@Preview
@Composable
private fun PreviewActiveTicketsLight(@PreviewParameter(EventsPreviewProvider::class) previewWrapper: EventsPreviewWrapper) {
    AxsThemePreview {
        // The Box paints the theme background colour behind EventTickets.
        Box(
            modifier = Modifier.background(
                color = MaterialTheme.colorScheme.background
            )
        ) {
            EventTickets(
                profile = previewWrapper.userProfile,
                order = previewWrapper.order,
                ticketsCount = 1
            )
        }
    }
}
