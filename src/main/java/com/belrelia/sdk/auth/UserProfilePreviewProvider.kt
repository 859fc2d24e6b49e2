/*
 * Supplies PreviewData's single sample profile as the only parameter value for Compose previews.
 */
package com.belrelia.sdk.auth

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.belrelia.sdk.auth.models.AXSUserProfile

class UserProfilePreviewProvider : PreviewParameterProvider<AXSUserProfile> {
    override val values: Sequence<AXSUserProfile> = sequenceOf(PreviewData.userProfile)
}
