/*
 * Offers Compose previews one wrapper that bundles the shared sample event, artist and venue from
 * PreviewData, with the event passed in the field named events.
 */
package com.belrelia.sdk.events

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class SearchResultsPreviewProvider : PreviewParameterProvider<SearchResultsPreviewWrapper> {
    override val values: Sequence<SearchResultsPreviewWrapper> =
        sequenceOf(
            SearchResultsPreviewWrapper(
                events = PreviewData.event,
                artist = PreviewData.artist,
                venue = PreviewData.venue
            )
        )
}
