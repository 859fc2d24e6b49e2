package com.belrelia.sdk.payments.ui.payment.details.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.payments.ui.payment.details.PaymentEffectHandler
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

object EditPaymentMethodScreen : AxsScreen<EditPaymentMethodViewModel> {
    @Composable
    override fun Show(model: EditPaymentMethodViewModel) {
        val controller = LocalNavController.current
        val state = model.state
        val banner = rememberBannerState()
        val effect = model.effect
        // Keyed on the controller so recompositions reuse one callback; it is rebuilt only when
        // the navigation controller changes.
        val onAction = remember(controller) {
            { controller.callback() }
        }
        PaymentEffectHandler(effect, banner, onAction)

        // Keyed on the model, so this bound reference stays the same across recompositions for one
        // model.
        val onAction2 = remember(model) {
            model::show
        }
        val finish = remember(controller) { controller::callback }
        UI(state, banner, onAction2, finish)
    }

}
