/*
 * Keeps composables for the add-payout-method step as single shared lambda values: a payout option
 * drawn inside a row, and the step drawn with a fresh default state.
 */
package com.belrelia.sdk.payments.ui.payout.details.add.steps

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.belrelia.sdk.payments.api.hyperwallet.models.SupportedHyperwalletPayoutType
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodContract
import com.belrelia.sdk.payments.ui.payout.shared.PayoutMethodHyperwalletOption

/**
 * Only the item's type reaches the option composable.
 */
internal val addPayoutMethodHyperwalletOption: @Composable RowScope.(SupportedHyperwalletPayoutType) -> Unit = {
    PayoutMethodHyperwalletOption(it.type)
}
internal val addPayoutMethodDefaultStep: @Composable () -> Unit = {
    AddPayoutMethodStep(
        AddPayoutMethodContract.State(),
    )
}
