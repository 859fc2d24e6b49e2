package com.belrelia.sdk.payments.ui.payment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import org.koin.compose.currentKoinScope

internal object PaymentMethodsScreen : AxsScreen<PaymentMethodsViewModel> {

    @Composable
    override fun Show(model: PaymentMethodsViewModel) {
        UI(
            state = model.state,
            emit = model::setEvent,
            navigator = LocalNavigator.current
        )

        val scope = currentKoinScope()

        // Keyed on the Koin scope so the lookup runs again only when the scope changes.
        val queue = remember(scope) {
            scope.get<AxsNotificationQueue>()
        }
        val context = LocalContext.current
        // Keyed on Unit: effects are collected once, with the first queue and context.
        LaunchedEffect(Unit) {
            model.showEffects(queue, context)
        }
    }
}
