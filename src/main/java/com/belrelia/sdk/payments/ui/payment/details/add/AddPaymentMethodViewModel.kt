/*
 * Drives the add-card screen. It hands initial state, payment-method changes and the API call
 * wrapper to the shared details handler. On save, it builds a card request from the latest card
 * and address input and submits it. On success it reloads the stored cards, emits a go-back effect
 * and queues a card-added message; on failure it emits an error effect.
 */
package com.belrelia.sdk.payments.ui.payment.details.add

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.payments.managers.PaymentsManager
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.models.AXSCreditCardInfo
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsContract
import com.belrelia.sdk.payments.ui.payment.details.PaymentMethodDetailsHandler
import com.belrelia.sdk.payments.utils.PaymentUtils
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class AddPaymentMethodViewModel(
    private val paymentsManager: PaymentsManager,
    private val handler: PaymentMethodDetailsHandler,
    private val messageQueue: MessageQueue,
) : BaseFlowViewModel<PaymentMethodDetailsContract.State, AddPaymentMethodContract.Event, PaymentMethodDetailsContract.Effect>() {

    init {
        viewModelScope.launch {
            // Started once at construction in viewModelScope, so it is cancelled when the view
            // model is cleared.
            handler.resetDataOnCountryChange()
        }
    }

    /**
     * The card type flow re-derives the detected type from each new card number, so it follows the
     * user's typing.
     */
    override fun createInitialState() = handler.createInitialState(
        { newCardValidation },
        handler.cardInput.map { PaymentUtils.getCardTypeByNumber(it.number) }
    )

    /**
     * The base class handles the event first; its result is dropped and the event is then
     * dispatched here.
     */
    override suspend fun handleEventAsync(event: AddPaymentMethodContract.Event): Unit = super.handleEventAsync(event).run {
        when (event) {
            is AddPaymentMethodContract.Event.SaveCreditCard -> addCard()
            is AddPaymentMethodContract.Event.ChangePaymentMethod -> handler.handleEvent(event.event)
        }
    }


    private suspend fun addCard(): Result<AXSBankCard> = handler.apiCall {
        // first() takes a single snapshot of each input flow, so later edits do not affect this
        // request.
        val currentCardInputState = handler.cardInput.first()
        val currentAddressInputState = handler.addressInput.first()

        // A country and an expiration date must already be set, or the !! assertions throw.
        val country = currentAddressInputState.country!!
        // typeId becomes 0 when the number matches no known card type.
        val card = AXSCreditCardInfo(
            country = country,
            billingAddress1 = currentAddressInputState.address1,
            billingAddress2 = currentAddressInputState.address2,
            nameOnCard = handler.getBillingName(currentAddressInputState, country),
            zipCode = currentAddressInputState.zip,
            state = currentAddressInputState.state,
            city = currentAddressInputState.city,
            typeId = PaymentUtils.getCardTypeByNumber(currentCardInputState.number)?.code ?: 0,
            creditCardNumber = currentCardInputState.number,
            expirationMonth = currentCardInputState.expirationDate!!.month,
            expirationYear = currentCardInputState.expirationDate.year,
            cvv = currentCardInputState.cvv
        )
        // Read once so the request and the success message carry the same region.
        val region = AXSRegionData.current

        paymentsManager.addCreditCard(card, region).execute().onSuccess { createdCard ->
            paymentsManager.reloadCreditCards().execute()

            // Navigation is emitted before the message is queued.
            setEffect { PaymentMethodDetailsContract.Effect.GoBack }
            messageQueue.send(
                AddPaymentMethodContract.Message.CardAdded(
                    card = createdCard,
                    region = region
                )
            )

        }.onFailure { error ->
            setEffect { PaymentMethodDetailsContract.Effect.ShowError(error) }
        }
    }
}
