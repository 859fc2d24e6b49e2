/*
 * Builds on-the-fly validation for the account step of adding a payout method. It checks the
 * birthdate from the personal-info flow and hands address checks to AddressValidator.
 * createAccountStepValidation joins the two flows with plus, so both inputs feed a single
 * validation flow. Koin's @Factory makes a new instance for each injection.
 */
package com.belrelia.sdk.payments.ui.payout.details.add

import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract
import com.belrelia.sdk.payments.ui.shared.address.AddressInputState
import com.belrelia.sdk.payments.ui.shared.address.AddressValidator
import com.belrelia.sdk.ui.utils.input.InputOnFlyValidationFlow
import com.belrelia.sdk.ui.utils.input.InputRequirements

import com.belrelia.sdk.shared.models.AXSTime
import java.util.Calendar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import org.koin.core.annotation.Factory

@Factory
internal class AddPayoutMethodValidator(
    private val addressValidator: AddressValidator
) {

    private fun personalInfoValidation(input: Flow<AddPayoutMethodContract.PersonalInfoData>): InputOnFlyValidationFlow<PayoutMethodDetailsContract.ValidationError> {
        return InputOnFlyValidationFlow {
            register(input.map { it.birthdate }) {
                // Only calendar years are compared, ignoring month and day. The range is inclusive
                // at both ends, so birth years from currentYear minus 110 through currentYear
                // minus 13 pass.
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                require {
                    // Birth year must be set and place the user between 13 and 110 years old
                    InputRequirements.check { birthdate: AXSTime? ->
                        val year = birthdate?.date?.let { date -> Calendar.getInstance().apply { time = date }.get(Calendar.YEAR) }
                        year != null && (currentYear - 110..currentYear - 13).contains(year)
                    }
                }
            }
        }
    }

    /**
     * Address zip-code failures are reported as this contract's InvalidZipCode error.
     */
    private fun addressValidation(addressInput: Flow<AddressInputState>): InputOnFlyValidationFlow<PayoutMethodDetailsContract.ValidationError> {
        return addressValidator.createAddressValidation(
            addressInput = addressInput,
            zipCodeError = PayoutMethodDetailsContract.ValidationError.InvalidZipCode
        )
    }

    fun createAccountStepValidation(
        personalInfoInput: Flow<AddPayoutMethodContract.PersonalInfoData>,
        addressInput: Flow<AddressInputState>,
    ): InputOnFlyValidationFlow<PayoutMethodDetailsContract.ValidationError> {
        return personalInfoValidation(personalInfoInput)
            .plus(addressValidation(addressInput))
    }
}
