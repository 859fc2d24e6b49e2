/*
 * Keeps one composable lambda that draws PayoutMethodIcon for whichever AXSPayoutMethod it is
 * given; the lambda is created once in a singleton object, so every caller shares that instance.
 */
package com.belrelia.sdk.payments.ui.shared

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.ui.shared.payout.PayoutMethodIcon

@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$AxsPaymentsListKt` {
    internal val payoutMethodIcon: @Composable (AXSPayoutMethod) -> Unit = composableLambdaInstance(1598101227, false, @Composable { it: AXSPayoutMethod ->
        PayoutMethodIcon(it)
    }) as @Composable (AXSPayoutMethod) -> Unit
}
