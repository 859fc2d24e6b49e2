/*
 * Feeds the shared sample artist from PreviewData to Compose previews as their only value.
 */
package com.belrelia.sdk.events

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.shared.models.AXSArtist

class ArtistPreviewProvider : PreviewParameterProvider<AXSArtist> {
    override val values: Sequence<AXSArtist> = sequenceOf(PreviewData.artist)
}
