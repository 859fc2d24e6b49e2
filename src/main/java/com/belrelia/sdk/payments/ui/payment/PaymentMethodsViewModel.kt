/*
 * Holds the payment methods screen state and turns card changes made on the add and edit screens
 * into one-off effects. When the view model is created, it subscribes to the message queue and
 * starts loading the cards. State exposes the manager's paymentMethods flow together with a local
 * isLoading flow that AsyncLoader drives. Effects only turn into toasts while the screen is
 * collecting showEffects.
 */
package com.belrelia.sdk.payments.ui.payment

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.analytics.PaymentAnalytics
import com.belrelia.sdk.payments.managers.PaymentsManager
import com.belrelia.sdk.payments.ui.payment.PaymentMethodsContract.Effect
import com.belrelia.sdk.payments.ui.payment.PaymentMethodsContract.Event
import com.belrelia.sdk.payments.ui.payment.PaymentMethodsContract.State
import com.belrelia.sdk.payments.ui.payment.details.add.AddPaymentMethodContract
import com.belrelia.sdk.payments.ui.payment.details.edit.EditPaymentMethodContract
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.AxsAppNotification
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class PaymentMethodsViewModel(
    private val paymentsManager: PaymentsManager,
    private val asyncLoader: AsyncLoader,
    private val analytics: PaymentAnalytics,
    messageQueue: MessageQueue
) : BaseFlowViewModel<State, Event, Effect>() {

    /**
     * The same instance goes into State and into asyncLoader.load, so the UI sees every loading
     * change the loader makes.
     */
    private val isLoading = MutableStateFlow(false)

    init {
        // Turn results from the add/edit card screens into effects on this screen
        listen(messageQueue.messages) { message ->
            when (message) {
                is AddPaymentMethodContract.Message.CardAdded -> {
                    setEffect { Effect.CardAdded }
                    // Only additions are reported to analytics, using the card and region carried
                    // by the message.
                    analytics.paymentMethodAdded(message.card, message.region)
                }

                is EditPaymentMethodContract.Message.CardUpdated -> {
                    setEffect { Effect.CardUpdated }
                }

                is EditPaymentMethodContract.Message.CardDeleted -> {
                    setEffect { Effect.CardRemoved }
                }
            }

        }
        // Loading starts as soon as the view model exists, before the screen sends any event.
        reload()
    }

    override fun createInitialState(): State {
        // The card list is read straight from paymentsManager, so this view model keeps no copy of
        // it.
        return State(
            paymentMethods = paymentsManager.paymentMethods,
            isLoading = isLoading
        )
    }

    override fun handleEvent(event: Event) {
        // Base-class event handling runs before the Reload dispatch below.
        super.handleEvent(event)

        when (event) {
            Event.Reload -> {
                reload()
            }
        }
    }

    /** Shows each card added, updated or removed as a toast of the app's notification queue. */
    suspend fun showEffects(queue: AxsNotificationQueue, context: Context) {
        // Each effect maps to exactly one string resource. The string is resolved with the
        // caller's context when the effect arrives.
        effect.collect { effect ->
            val message = when (effect) {
                Effect.CardAdded -> R.string.axs_payment_methods_message_added
                Effect.CardUpdated -> R.string.axs_payment_methods_message_updated
                Effect.CardRemoved -> R.string.axs_payment_methods_message_removed
            }
            queue.send(AxsAppNotification.Toast(context.getString(message)))
        }
    }

    private fun reload() {
        // The load runs in viewModelScope, so it is cancelled when the view model is cleared.
        asyncLoader.load(
            scope = viewModelScope,
            data = {
                paymentsManager.reloadCreditCards().execute()
            },
            flow = isLoading
        )
    }
}
