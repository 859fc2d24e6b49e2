package com.belrelia.sdk.payments.ui.payment.details

import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.ui.shared.CardEvent
import com.belrelia.sdk.payments.ui.shared.CardInputState
import com.belrelia.sdk.payments.ui.shared.address.AddressEvent
import com.belrelia.sdk.payments.ui.shared.address.AddressInputState
import com.belrelia.sdk.shared.models.AXSCountry
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow

/** The card form shared by the add and edit payment method screens. */
object PaymentMethodDetailsContract {
    /**
     * The card and billing address inputs, the countries to pick from, the card type the number
     * shows, whether the form can be saved, is saving, and the checks that fail.
     */
    data class State(
        val ready: Flow<Boolean>,
        val availableCountries: List<AXSCountry>,
        val cardInputState: Flow<CardInputState>,
        val cardType: Flow<AXSBankCard.Type?>,
        val addressInputState: Flow<AddressInputState>,
        val saveState: Flow<Boolean>,
        val errors: Flow<List<CardValidationError>>,
        val supportedCardTypes: List<AXSBankCard.Type>,
    ) : UIState

    sealed class Event : UIEvent {
        data class ChangeAddress(val event: AddressEvent) : Event()
        data class ChangeCard(val event: CardEvent) : Event()
    }

    sealed class Effect : UIEffect {
        data object GoBack : Effect()
        data class ShowError(val error: Throwable) : Effect()
    }

    /** The form checks with messages of their own. */
    enum class CardValidationError {
        WrongCardNumber,
        WrongZipCode,
    }
}
