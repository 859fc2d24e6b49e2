/*
 * Builds one full-width paragraph of venue safety text from five parts: three plain description
 * strings with the same link label placed between them twice. If the venue has a URL, both label
 * copies become tappable URL parts and each tap passes its URL to onLinkClick. If it has none, the
 * label stays plain, so the wording is the same either way. A private preview renders the
 * paragraph inside AxsThemePreview for each venue from VenuePreviewProvider.
 */
package com.belrelia.sdk.events.ui.shared

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.belrelia.sdk.events.R
import com.belrelia.sdk.events.VenuePreviewProvider
import com.belrelia.sdk.shared.models.AXSVenue
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.TextPart
import com.belrelia.sdk.ui.widgets.UrlText

/**
 * By default onLinkClick does nothing, so links only react to taps when the caller passes a
 * handler.
 */
@Composable
fun VenueSafetyInfo(
    venue: AXSVenue,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    onLinkClick: (String) -> Unit = {},
) {
    // Reading venueUrl once into a local lets the null checks below smart-cast it to a non-null
    // String for the url arguments.
    val venueUrl = venue.venueUrl
    // fillMaxWidth comes before the caller's modifier in the chain, so caller changes are applied
    // after the full-width sizing.
    UrlText(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        style = MaterialTheme.typography.bodyLarge,
        textAlign = textAlign,
        onUrlClick = onLinkClick,
        partsProvider = {
            listOf(
                TextPart.Plain(stringResource(R.string.event_details_modal_safety_description_1)),
                if (venueUrl != null) {
                    // With a URL, the parts come out as description 1, link, description 2, link,
                    // description 3.
                    TextPart.Url(
                        text = stringResource(R.string.event_details_modal_safety_link),
                        url = venueUrl,
                    )
                } else {
                    // Without a URL, the label is kept as plain text, so the sentence still has
                    // five parts and reads the same.
                    TextPart.Plain(stringResource(R.string.event_details_modal_safety_link))
                },
                TextPart.Plain(stringResource(R.string.event_details_modal_safety_description_2)),
                if (venueUrl != null) {
                    TextPart.Url(
                        text = stringResource(R.string.event_details_modal_safety_link),
                        url = venueUrl,
                    )
                } else {
                    TextPart.Plain(stringResource(R.string.event_details_modal_safety_link))
                },
                TextPart.Plain(stringResource(R.string.event_details_modal_safety_description_3)),
            )
        },
    )
}

@Preview
@Composable
private fun Preview(
    @PreviewParameter(VenuePreviewProvider::class) venue: AXSVenue,
) {
    AxsThemePreview {
        VenueSafetyInfo(venue = venue)
    }
}
