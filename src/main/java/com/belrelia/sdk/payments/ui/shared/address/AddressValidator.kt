/*
 * Builds on-the-fly validation rules for an address form from a stream of AddressInputState. Each
 * public builder registers a zip-code rule tied to the caller's zipCodeError and joins it with
 * shared rules for address line, city, country and state. The existing-address variant pairs each
 * entered address with a prefilled one, so an unchanged zip can pass the US check. The zip format
 * applies only when the country code is US.
 */
package com.belrelia.sdk.payments.ui.shared.address

import com.belrelia.sdk.ui.utils.input.InputOnFlyValidationFlow
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidators
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single

@Single
internal class AddressValidator {

    fun <T : Any> createAddressValidation(
        addressInput: Flow<AddressInputState>,
        zipCodeError: T
    ): InputOnFlyValidationFlow<T> {
        return InputOnFlyValidationFlow<T> {
            // Pairs zip with country so the format rule sees both; for example "1234" fails with
            // US but passes with any other country.
            register(addressInput.map { it.zip to it.country }) {
                require { InputValidators.check { it.first.isNotBlank() } }
                validateBy(zipCodeError) {
                    InputRequirements.check {
                        val (zipText, country) = it
                        if (country?.code == "US")
                            VALIDATION_ZIP_CODE_REGEXP.matches(zipText)
                        else true
                    }
                }
            }
        } + commonAddressValidations(addressInput)
    }

    fun <T : Any> createExistingAddressValidation(
        addressInput: Flow<AddressInputState>,
        prefilledAddressInput: Flow<AddressInputState?>,
        zipCodeError: T
    ): InputOnFlyValidationFlow<T> {
        return InputOnFlyValidationFlow<T> {
            // combine emits only after both flows have produced a value, so prefilledAddressInput
            // must emit, even null, before this rule sees input.
            register(
                combine(
                    addressInput,
                    prefilledAddressInput
                ) { enteredAddress, prefilledAddress -> enteredAddress to prefilledAddress }
            ) {
                require { InputValidators.check { (enteredAddress, _) -> enteredAddress.zip.isNotBlank() } }
                validateBy(zipCodeError) {
                    // An unchanged prefilled zip code is accepted even if it doesn't match the US format
                    InputRequirements.check { (enteredAddress, prefilledAddress) ->
                        if (enteredAddress.country?.code == "US")
                            VALIDATION_ZIP_CODE_REGEXP.matches(enteredAddress.zip)
                                    || enteredAddress.zip == prefilledAddress?.zip
                        else true
                    }
                }
            }
        } + commonAddressValidations(addressInput)
    }

    /**
     * Used by both builders: address1 and city must be non-empty and country non-null, then the
     * state rule is joined on.
     */
    private fun <T> commonAddressValidations(
        addressInput: Flow<AddressInputState>,
    ): InputOnFlyValidationFlow<T> {
        return InputOnFlyValidationFlow<T> {
            register(addressInput.map { it.address1 }) {
                require { InputValidators.notEmpty() }
            }
            register(addressInput.map { it.city }) {
                require { InputValidators.notEmpty() }
            }
            register(addressInput.map { it.country }) {
                require { InputValidators.notNull() }
            }
        } + createStateValidation(addressInput)
    }

    private fun <T> createStateValidation(
        addressInput: Flow<AddressInputState>,
    ): InputOnFlyValidationFlow<T> {
        return InputOnFlyValidationFlow {
            register(addressInput) {
                require {
                    InputValidators.check {
                        // Passes when the country lists no states or a state is chosen; a null
                        // country or null state list yields false.
                        it.country?.states?.let { states -> states.isEmpty() || it.state != null } ?: false
                    }
                }
            }
        }
    }


    companion object {

        /**
         * Exactly five digits, so "12345-6789" fails.
         */
        private val VALIDATION_ZIP_CODE_REGEXP = Regex("^\\d{5}$")
    }
}
