/*
 * Supplies a single sample communication-info value from PreviewData to Compose previews that take
 * it as a parameter.
 */
package com.belrelia.sdk.auth

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.belrelia.sdk.auth.models.AXSUserProfile
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

internal class CommunicationInfoPreviewProvider : PreviewParameterProvider<AXSUserProfile.CommunicationInfo> {
    override val values: Sequence<AXSUserProfile.CommunicationInfo> =
        sequenceOf(
            PreviewData.communicationInfo
        )
}
