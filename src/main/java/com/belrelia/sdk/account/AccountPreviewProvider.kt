/*
 * Gives Compose previews one account sample. It bundles a bank account, a user, an order, a user
 * profile and a purchased order, taken from the preview data objects of three packages.
 */
package com.belrelia.sdk.account

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import kotlin.sequences.sequenceOf

internal class AccountPreviewProvider : PreviewParameterProvider<AccountPreviewWrapper> {
    override val values = sequenceOf(
        AccountPreviewWrapper(
            PreviewData.bankAccount,
            com.belrelia.sdk.auth.PreviewData.flashUser,
            com.belrelia.sdk.shared.models.PreviewData.order,
            com.belrelia.sdk.auth.PreviewData.userProfile,
            com.belrelia.sdk.shared.models.PreviewData.purchasedOrder
        )
    )
}
