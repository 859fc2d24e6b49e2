/*
 * Connects the add-payment-method view model to the UI. It passes the model's state and effects to
 * the screen, forwards UI events to model.setEvent, and makes both effect handling and closing
 * navigate up through the current nav controller.
 */
package com.belrelia.sdk.payments.ui.payment.details.add

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.payments.ui.payment.details.PaymentEffectHandler
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

internal object AddPaymentMethodScreen : AxsScreen<AddPaymentMethodViewModel> {

    @Composable
    override fun Show(
        model: AddPaymentMethodViewModel
    ) {
        val navController = LocalNavController.current
        val state = model.state

        // The same banner state goes to PaymentEffectHandler and to UI, so banners raised by
        // effects appear on the screen the user sees.
        val bannerState = rememberBannerState()

        PaymentEffectHandler(
            effect = model.effect,
            bannerState = bannerState,
            navigateUp = remember(navController) { { navController.navigateUp() } },
        )

        // Keyed on model, the bound setEvent reference stays the same across recompositions
        // instead of being rebuilt each time.
        val onEvent = remember(model) { model::setEvent }

        val onClose: () -> Unit = remember(navController) {  {
            navController.navigateUp()
        }}

        UI(
            state = state,
            bannerState = bannerState,
            onEvent = onEvent,
            onClose = onClose
        )
    }
}
