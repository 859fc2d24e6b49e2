package com.belrelia.sdk.payments.ui.payment.details

import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for the effects of the card form: leaves the screen once the card is saved or
 * removed, and shows a failed call in the screen's banner.
 */
internal class PaymentEffectCollector(
    private val navigateUp: () -> Unit,
    private val bannerState: AxsBannerState,
) : FlowCollector<PaymentMethodDetailsContract.Effect> {

    override suspend fun emit(value: PaymentMethodDetailsContract.Effect) = when (value) {
        PaymentMethodDetailsContract.Effect.GoBack -> navigateUp()
        is PaymentMethodDetailsContract.Effect.ShowError -> bannerState.showError(value.error)
    }
}
