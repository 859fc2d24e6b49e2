package com.belrelia.sdk.resale

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.auth.PreviewData
import com.belrelia.sdk.auth.models.AXSFlashUser
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

/**
 * Multi-preview provider in case there are multiple FlashUser states
 * that produces a different look and feel in your composables.
 */
class FlashUserPreviewProvider : PreviewParameterProvider<AXSFlashUser?> {
    /**
     * Only one entry is supplied despite the nullable type, so each annotated preview renders just
     * once.
     */
    override val values: Sequence<AXSFlashUser?> = sequenceOf(PreviewData.flashUser)
}
