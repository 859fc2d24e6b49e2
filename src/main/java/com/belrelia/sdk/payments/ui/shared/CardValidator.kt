/*
 * Builds on-the-fly validation for a stream of card input states, with each field checked through
 * its own mapped stream. Existing-card rules cover the name, when required, and the expiration
 * date. New-card rules combine those with card number and CVV checks.
 */
package com.belrelia.sdk.payments.ui.shared

import com.belrelia.sdk.ui.utils.input.InputOnFlyValidationFlow
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidators
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single

@Single
internal class CardValidator {

    fun <T> createExistingCardValidation(
        cardInput: Flow<CardInputState>,
        nameRequired: Boolean = true,
    ): InputOnFlyValidationFlow<T> = InputOnFlyValidationFlow {
        // The name stream is registered only when nameRequired is true, so with false the name is
        // not checked at all.
        if (nameRequired) register(cardInput.map { it.name }) {
            require { InputValidators.notEmpty() }
        }
        register(cardInput.map { it.expirationDate }) {
            require { InputRequirements.notNull() }
        }
    }

    fun <T : Any> createNewCardValidation(
        cardInput: Flow<CardInputState>,
        cardNumberError: T,
        nameRequired: Boolean = true,
    ): InputOnFlyValidationFlow<T> = createExistingCardValidation<T>(
        cardInput,
        nameRequired,
    ) + InputOnFlyValidationFlow {
        register(cardInput.map { it.number }) {
            require { InputValidators.notEmpty() }
            // The length check is tied to the caller-supplied cardNumberError; a 14-character
            // number falls outside 15..16.
            validateBy(
                errorCode = cardNumberError,
                validatorBuilder = { InputRequirements.length(CARD_NUMBER_LENGTH) },
            )
        }
        register(cardInput.map { it.cvv }) {
            require { InputRequirements.notEmpty() }
            require { InputRequirements.length(CVV_LENGTH) }
        }
    }

    companion object {
        /**
         * Inclusive ranges: card numbers of 15 or 16 characters and CVVs of 3 or 4 characters pass
         * the length checks.
         */
        private val CARD_NUMBER_LENGTH = (15..16)
        private val CVV_LENGTH = (3..4)
    }
}
