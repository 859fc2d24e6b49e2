package com.belrelia.sdk.events.ui.event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.belrelia.sdk.events.EventsPreviewProvider
import com.belrelia.sdk.events.EventsPreviewWrapper
import com.belrelia.sdk.events.OfferPreviewProvider
import com.belrelia.sdk.events.models.AXSOfferSale
import com.belrelia.sdk.shared.models.AXSOffer
import com.belrelia.sdk.ui.theme.AxsThemePreview
import kotlin.time.Duration.Companion.minutes

// Preview composables for the event details screen.

@Preview(showBackground = true)
@Composable
private fun PreviewActiveTicketsDark(
    @PreviewParameter(EventsPreviewProvider::class) previewWrapper: EventsPreviewWrapper,
) {
    AxsThemePreview {
        Box(
            modifier = Modifier.background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.TopStart,
        ) {
            with(previewWrapper) {
                EventTickets(
                    profile = userProfile,
                    order = order,
                    ticketsCount = 1,
                )
            }
        }
    }
}

/**
 * Suppresses the lint check for calling members marked visible only for tests, which these
 * previews need to build their sample data.
 */
@Suppress("VisibleForTests")
@Preview(showBackground = true)
@Composable
private fun PreviewMultiOfferModalDark(
    @PreviewParameter(OfferPreviewProvider::class) offer: AXSOffer,
) {
    AxsThemePreview {
		OfferCard(AXSOfferSale(
            offer = offer.copy("Offer1", 65.5, 400.0),
			offerClosesAfter = 34.minutes,
            url = "URL"
        )
		)
    }
}

/**
 * Same offer data as the preview above; only the url differs (null here), so the two previews can
 * be compared directly.
 */
@Suppress("VisibleForTests")
@Preview(showBackground = true)
@Composable
private fun PreviewMultiOfferModal1Inactive(
    @PreviewParameter(OfferPreviewProvider::class) offer: AXSOffer,
) {
	AxsThemePreview {
		OfferCard(AXSOfferSale(
			offer = offer.copy("Offer1", 65.5, 400.0),
			offerClosesAfter = 34.minutes,
			url = null
		))
	}
}
