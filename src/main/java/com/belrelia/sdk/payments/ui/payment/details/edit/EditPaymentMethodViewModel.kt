/*
 * A view model for editing or deleting one stored payment card, identified by the injected card
 * id. Its state is built from the manager's flow for that card, with nulls skipped, plus form
 * state owned by the shared details handler, which also takes the form's input events. Saving
 * reads the current card and form inputs and sends an update request, while deleting sends the
 * current card. Success emits a GoBack effect and posts a message to the queue, and failure emits
 * an error effect.
 */
package com.belrelia.sdk.payments.ui.payment.details.edit

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.payments.managers.PaymentsManager
import com.belrelia.sdk.payments.models.AXSCreditCardInfo
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsHandler
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
internal class EditPaymentMethodViewModel(
    @InjectedParam
    private val cardId: String,
    private val paymentsManager: PaymentsManager,
    private val handler: PaymentMethodDetailsHandler,
    private val messageQueue: MessageQueue,
) : BaseFlowViewModel<EditPaymentMethodContract.State, EditPaymentMethodContract.Event, PaymentMethodDetailsContract.Effect>() {

    init {
        // Launched in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch {
            handler.resetDataOnCountryChange()
        }
        // Each card from the editing flow is handed to the handler so the form reflects the stored
        // values.
        listen(state.editingCard) { card ->
            handler.fillFromCard(card)
        }
    }

    override fun createInitialState(): EditPaymentMethodContract.State {
        // Because nulls are filtered out, the flows built from this one stay silent until the card
        // is available.
        val paymentMethodFlow = paymentsManager.getPaymentMethod(cardId).filterNotNull()

        val cardTypeFlow = paymentMethodFlow.map { it.type }

        // The validation is passed as a lambda, so the handler reads it each time it calls the
        // lambda rather than once here.
        val handlerState = handler.createInitialState(
            { existingCardValidation },
            cardTypeFlow,
        )

        return EditPaymentMethodContract.State(
            paymentMethodFlow,
            handlerState,
        )
    }

    override suspend fun handleEventAsync(event: EditPaymentMethodContract.Event) {
        // Base handling runs before the event is routed.
        super.handleEventAsync(event)
        when (event) {
            is EditPaymentMethodContract.Event.ChangePaymentMethod -> handler.handleEvent(event.event)

            EditPaymentMethodContract.Event.SaveCreditCard -> updateCard()

            EditPaymentMethodContract.Event.DeleteCreditCard -> deleteCard()
        }
    }

    private suspend fun updateCard() = handler.apiCall {
        // first() suspends until the card flow emits, so saving waits for the card to load.
        val originalCard = state.editingCard.first()
        val input = handler.cardInput.first()
        val billing = handler.addressInput.first()

        // Address fields that match the stored card are sent as null
        val country = billing.country!!
        val line1 = billing.address1
        val line1Optional = if (line1 != originalCard.address.line1) line1 else null

        val line2 = billing.address2
        val line2Optional = if (line2 != originalCard.address.line2) line2 else null

        val name = handler.getBillingName(billing, country)
        val zip = billing.zip
        val zipOptional = if (zip != originalCard.address.postalCode) zip else null

        val state = billing.state
        val city = billing.city
        val cityOptional = if (city != originalCard.address.city) city else null

        val bankCardName = input.name
        val segmentCode = ""
        val month = input.expirationDate!!.month
        val year = input.expirationDate!!.year

        // The stored card keeps its number; the request carries the whole address.
        val details = AXSCreditCardInfo(
            country = country,
            billingAddress1 = line1,
            billingAddress2 = line2,
            nameOnCard = name,
            zipCode = zip,
            state = state,
            city = city,
            typeId = originalCard.type?.code ?: 0,
            creditCardNumber = "",
            expirationMonth = month,
            expirationYear = year,
            cvv = null,
        )

        // On success the GoBack effect is set before the CardUpdated message is sent, and the
        // message carries the card returned by the call.
        paymentsManager.updateCreditCard(originalCard, details, AXSRegionData.current).execute().also { result ->
            result.onSuccess { card ->
                setEffect { PaymentMethodDetailsContract.Effect.GoBack }
                messageQueue.send(EditPaymentMethodContract.Message.CardUpdated(card))
            }
            // On failure only the error effect is set, so the screen and its inputs stay as they
            // are.
            result.onFailure { exception -> setEffect { PaymentMethodDetailsContract.Effect.ShowError(exception) } }
        }
    }

    private suspend fun deleteCard() = handler.apiCall {
        val card = state.editingCard.first()
        // The CardDeleted message carries the card read before deletion, because the success value
        // is not used.
        paymentsManager.deleteCreditCard(card).execute().also { result ->
            result.onSuccess {
                setEffect { PaymentMethodDetailsContract.Effect.GoBack }
                messageQueue.send(EditPaymentMethodContract.Message.CardDeleted(card))
            }
            result.onFailure { exception -> setEffect { PaymentMethodDetailsContract.Effect.ShowError(exception) } }
        }
    }
}
