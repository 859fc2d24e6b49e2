/*
 * Feeds one sample flash user from PreviewData into Compose previews that take an AXSFlashUser
 * parameter.
 */
package com.belrelia.sdk.auth

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.auth.models.AXSFlashUser
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

class FlashUserPreviewProvider : PreviewParameterProvider<AXSFlashUser> {
    override val values: Sequence<AXSFlashUser> =
        sequenceOf(
            PreviewData.flashUser
        )
}
