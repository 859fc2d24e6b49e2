/*
 * Holds the editable input for a payout-method details form and exposes it as a State of flows.
 * The form is either a bank-account form (the Forte path) or a list of dynamic fields loaded from
 * Hyperwallet. UI events go through handleEvent, which rewrites the MutableStateFlows, and
 * createState combines those flows with the isForte flag to choose the input shape and its
 * matching validation. loadFields reads the token that loadHyperwalletAuthData stores, so the auth
 * call comes first. fillFrom pre-fills an existing method, and getAccountAttributes reads the
 * current values to build request attributes.
 */
package com.belrelia.sdk.payments.ui.payout.details

import com.belrelia.sdk.auth.models.AXSBankAccount
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.payments.api.hyperwallet.models.PayoutMethodField
import com.belrelia.sdk.payments.api.hyperwallet.models.SupportedHyperwalletPayoutType
import com.belrelia.sdk.payments.managers.HyperwalletManager
import com.belrelia.sdk.payments.managers.PayoutsManager
import com.belrelia.sdk.payments.models.AXSAddBankAccountAttributes
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSHyperwalletAuthData
import com.belrelia.sdk.payments.models.AXSPayoutMethod
import com.belrelia.sdk.payments.models.AXSPayoutMethodAttributes
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.BankAccountInput
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.DynamicFieldInput
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.Event
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.State
import com.belrelia.sdk.payments.ui.payout.details.PayoutMethodDetailsContract.ValidationError
import com.belrelia.sdk.payments.ui.shared.address.AddressEvent
import com.belrelia.sdk.payments.ui.shared.address.AddressInputState
import com.belrelia.sdk.payments.ui.shared.address.AddressValidator
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.managers.GeoManager
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.combinePair
import com.belrelia.sdk.ui.utils.input.DynamicInputValidator
import com.belrelia.sdk.ui.utils.input.InputOnFlyValidationFlow
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidators
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Factory

@Factory
internal class PayoutMethodDetailsHandler(
  private val geoManager: GeoManager,
  private val addressValidator: AddressValidator,
  private val hyperwalletManager: HyperwalletManager,
  private val inputValidator: DynamicInputValidator,
  private val asyncLoader: AsyncLoader,
  private val payoutsManager: PayoutsManager,
) {

  /**
   * The filtered list must be non-empty, since the initial bank input takes its first entry as the
   * default country.
   */
  private val countries = geoManager
    .countries
    .filter(payoutsManager::isForteBankAccountSupported)

  /**
   * Empty means a required field has no value, and Invalid carries the message produced by
   * validateField.
   */
  internal sealed interface FieldState {
    data object Empty : FieldState
    data object Valid : FieldState
    data class Invalid(val errorMessage: String?) : FieldState
  }

  /**
   * Starts true and is driven by asyncLoader during loadFields; State exposes it so the UI can
   * show loading.
   */
  private val fieldsLoading = MutableStateFlow(true)
  private val bankAccountInput = MutableStateFlow(
    PayoutMethodDetailsContract.BankAccountInput(
      addressInput = AddressInputState(country = countries.first()),
      availableCountries = countries,
    )
  )
  /**
   * Stays null until loadHyperwalletAuthData succeeds.
   */
  private val hyperwalletAuthData = MutableStateFlow<AXSHyperwalletAuthData?>(null)
  /**
   * Stays empty until loadFields succeeds, and then keeps the server's order of Account-category
   * fields; changeInput replaces entries in place by name.
   */
  private val dynamicFieldsPayoutInput = MutableStateFlow(emptyList<DynamicFieldInput>())

  /**
   * Keys are field names, so two fields with the same name collapse to the last one. An empty list
   * is never valid, so the dynamic form cannot pass before fields are loaded.
   */
  internal val dynamicPayoutFieldsValidation = InputOnFlyValidationFlow<ValidationError> {
    register(dynamicFieldsPayoutInput.map { inputs -> inputs.associate { it.field.name to getFieldState(it) } }) {
      require {
        // Valid only when there is at least one field and every field is valid
        InputRequirements.check { fieldStates: Map<String, FieldState> ->
          fieldStates.isNotEmpty() && fieldStates.all { it.value == FieldState.Valid }
        }
      }
    }
  }

  /**
   * Builds a new validation on each call over the shared bankAccountInput flow; with
   * addressEnabled the address rules from addressValidator are joined on with plus.
   */
  internal fun bankAccountValidation(addressEnabled: Boolean): InputOnFlyValidationFlow<ValidationError> {
    val core = InputOnFlyValidationFlow<ValidationError> {
      register(bankAccountInput.map { it.firstName }) {
        require { InputRequirements.notEmpty() }
      }
      register(bankAccountInput.map { it.lastName }) {
        require { InputRequirements.notEmpty() }
      }
      register(bankAccountInput.map { it.accountType }) {
        require { InputRequirements.notNull() }
      }
      // Both numbers are paired so the checks see them together: "123" and "124" pass the
      // non-blank requirement but fail the equality check, giving AccountNumbersNotMatching.
      register(bankAccountInput.map { it.accountNumber }.combinePair(bankAccountInput.map { it.confirmAccountNumber })) {
        require {
          InputRequirements.check { (first, second): Pair<String, String> -> first.isNotBlank() && second.isNotBlank() }
        }
        validateBy(ValidationError.AccountNumbersNotMatching) {
          InputValidators.check { (first, second): Pair<String, String> -> first == second }
        }
      }
      register(bankAccountInput.map { it.routingNumber }) {
        require { InputRequirements.notEmpty() }
      }
    }

    if (addressEnabled) {
      return core + addressValidator.createAddressValidation(
        bankAccountInput.map { it.addressInput },
        ValidationError.InvalidZipCode,
      )
    }

    return core
  }

  fun createState(
    region: AXSRegionData,
    isForte: Flow<Boolean>,
    addressEnabled: Boolean,
    editable: Boolean = true,
  ): State {
    // Pairs each dynamic field with its current FieldState; this is recomputed on every list
    // change.
    val fieldStates = dynamicFieldsPayoutInput.map { inputs -> inputs.map { it to getFieldState(it) } }

    // Re-emits whenever isForte, the dynamic fields or the bank input changes. In the Dynamic case
    // a text field gets an error only from Invalid, so an Empty required field shows no message.
    val input = combine(
      isForte,
      fieldStates.map { states -> states.map { (field, state) -> field to (state as? FieldState.Invalid)?.errorMessage } },
      bankAccountInput,
    ) { isForte, fields, bankAccountInput ->
      // Dynamic text fields carry their own error message.
      if (isForte) PayoutMethodDetailsContract.Input.Forte(bankAccountInput)
      else PayoutMethodDetailsContract.Input.Dynamic(fields.map { (field, error) -> if (field is DynamicFieldInput.Text) field.copy(error = error) else field })
    }

    // Forte payouts are validated as bank accounts, the rest by the dynamic Hyperwallet fields
    val validation = input.map {
      // Because input re-emits on each edit, the Forte branch builds a fresh bank-account
      // validation on every emission.
      if (it is PayoutMethodDetailsContract.Input.Forte) bankAccountValidation(addressEnabled) else dynamicPayoutFieldsValidation
    }

    // Falls back to the default country when the region has no match.
    val country = geoManager.getByRegion(region) ?: geoManager.default
    // flatMapLatest follows only the newest validation's flows and drops the earlier ones.
    val isValid = validation.map { it.isValid() }.flatMapLatest { it }
    val errors = validation.map { it.validationErrors }.flatMapLatest { it }

    return PayoutMethodDetailsContract.State(
      hyperWalletTermsUrl = hyperwalletManager.termsUrl,
      hyperWalletPolicyUrl = hyperwalletManager.privacyPolicyUrl,
      region = region,
      addressEnabled = addressEnabled,
      editable = editable,
      hyperwalletAuthData = hyperwalletAuthData,
      input = input,
      fieldsLoading = fieldsLoading,
      validationErrors = errors,
      isValid = isValid,
      country = country,
    )
  }

  /**
   * A bank account replaces the whole bank input. A PayPal account fills only an already loaded
   * email field. Hyperwallet bank accounts and cards leave the input untouched.
   */
  fun fillFrom(method: AXSPayoutMethod) {
    when (method) {
      is AXSPayoutMethod.BankAccount -> bankAccountInput.value = toInput(method)
      is AXSPayoutMethod.HyperwalletAccount -> when (val account = method.account) {
        is AXSHyperwalletAccount.BankAccount,
        is AXSHyperwalletAccount.BankCard,
          -> Unit
        is AXSHyperwalletAccount.Paypal -> {
          // Does nothing when no field is named email or when that field is not a text field.
          val input = dynamicFieldsPayoutInput.value.firstOrNull { it.field.name == "email" } as? DynamicFieldInput.Text
          if (input != null) {
            changeInput(input.copy(input = account.email))
          }
        }
      }
    }
  }

  fun handleEvent(event: Event) {
    when (event) {
      is Event.ChangeInput -> {
        changeInput(event.field)
      }
      is Event.ChangeBankAccountInput -> {
        // Replaces the bank input wholesale, so the event must carry the full updated copy.
        bankAccountInput.value = event.changed
      }
      is Event.ChangeBankAccountAddress -> {
        handleAddressEvent(event.event)
      }
    }
  }

  /**
   * Only a success writes the auth data; a failure is returned without changing state.
   */
  suspend fun loadHyperwalletAuthData(user: AXSFlashUser): Result<AXSHyperwalletAuthData> = payoutsManager.authenticateHyperwallet(user)
    .execute()
    .onSuccess { hyperwalletAuthData.value = it }

  /**
   * Forte uses the bank-account form values; every other case uses the dynamic Hyperwallet fields.
   */
  fun getAccountAttributes(isForte: Boolean, region: AXSRegionData): AXSPayoutMethodAttributes = when {
    isForte -> getBankAccountAttributes(region)
    else -> getHyperwalletAccountAttributes()
  }

  suspend fun loadFields(
    type: SupportedHyperwalletPayoutType,
  ): Result<List<DynamicFieldInput>> = asyncLoader.load(flow = fieldsLoading) {
    // Only Account-category fields are kept, each turned into an empty input. The result replaces
    // the dynamic list only on success.
    payoutsManager.getPayoutMethodFields(hyperwalletAuthData.value?.token ?: "", type)
      .execute()
      .map {
        it
          .filter { field -> field.category == PayoutMethodField.Category.Account }
          .map(::buildInputField)
      }
      .onSuccess { dynamicFieldsPayoutInput.value = it }
  }

  /**
   * Keeps order by splicing: for [a, b, c], replacing b gives index 1, then take(1)=[a] + b' +
   * drop(2)=[c]. The field must already be in the list, because an index of -1 makes take throw.
   */
  private fun changeInput(field: DynamicFieldInput) {
    val input = dynamicFieldsPayoutInput.value
    val index = input.indexOfFirst { it.field.name == field.field.name }
    dynamicFieldsPayoutInput.value = input.take(index) + field + input.drop(index + 1)
  }

  /**
   * The state is the chosen state's value, or else the typed stateName. The country is the input's
   * country, then the region's, then the default.
   */
  private fun getBankAccountAttributes(region: AXSRegionData) = with(bankAccountInput.value) {
    val addressAttributes = AXSAddBankAccountAttributes(
      firstName = firstName,
      lastName = lastName,
      routingNumber = routingNumber,
      accountNumber = accountNumber,
      accountType = accountType,
      address1 = addressInput.address1,
      address2 = addressInput.address2,
      zipCode = addressInput.zip,
      state = addressInput.state?.value ?: addressInput.stateName,
      city = addressInput.city,
      country = addressInput.country ?: geoManager.getByRegion(region) ?: geoManager.default,
    )

    AXSPayoutMethodAttributes.BankAccount(addressAttributes)
  }

  /**
   * Maps each field name to its current value; with duplicate names, the last one wins.
   */
  private fun getHyperwalletAccountAttributes() = with(dynamicFieldsPayoutInput.value) {
    AXSPayoutMethodAttributes.HyperwalletAccount(
      fields = associateBy(
        keySelector = { field -> field.field.name },
        valueTransform = { field -> field.value }
      )
    )
  }

  private fun handleAddressEvent(event: AddressEvent) {
    when (event) {
      is AddressEvent.ChangeCountry -> {
        // Clears the chosen state so a state from the previous country is not kept.
        setAddressInputData {
          copy(
            country = event.country,
            state = null,
          )
        }
      }
      is AddressEvent.ChangeAddress1 -> {
        setAddressInputData { copy(address1 = event.address) }
      }
      is AddressEvent.ChangeAddress2 -> {
        setAddressInputData { copy(address2 = event.address) }
      }
      is AddressEvent.ChangeCity -> {
        setAddressInputData { copy(city = event.city) }
      }
      is AddressEvent.ChooseState -> {
        setAddressInputData { copy(state = event.state) }
      }
      is AddressEvent.ChangeZip -> {
        setAddressInputData { copy(zip = event.zip) }
      }
      is AddressEvent.ChangeState -> {
        setAddressInputData { copy(stateName = event.state) }
      }
    }
  }

  /**
   * Applies the block to the current address and writes back a copy of the whole bank input.
   */
  private fun setAddressInputData(block: AddressInputState.() -> AddressInputState) {
    bankAccountInput.value = bankAccountInput.value.copy(
      addressInput = bankAccountInput.value.addressInput.block(),
    )
  }

  /**
   * Number and text fields become blank text inputs, expiration dates become empty date inputs,
   * and selections carry their choices with nothing picked.
   */
  private fun buildInputField(field: PayoutMethodField): DynamicFieldInput {
    return when (field.dataType) {
      PayoutMethodField.DataType.Number,
      PayoutMethodField.DataType.Text,
        -> DynamicFieldInput.Text("", null, field)

      PayoutMethodField.DataType.ExpirationDate -> DynamicFieldInput.Date(null, null, field)

      is PayoutMethodField.DataType.Selection -> DynamicFieldInput.Choice(
        null,
        (field.dataType as PayoutMethodField.DataType.Selection).choices,
        field,
      )
    }
  }

  /**
   * validateOnly is true when the field holds a value. A required empty field gives Empty, a
   * filled field with an error gives Invalid, and everything else is Valid, so an optional blank
   * text field counts as Valid.
   */
  internal fun getFieldState(field: DynamicFieldInput): FieldState {
    val validateOnly = when (field) {
      is DynamicFieldInput.Choice -> field.input != null
      is DynamicFieldInput.Date -> field.let { it.month != null && it.year != null }
      is DynamicFieldInput.Text -> field.input.isNotBlank()
    }

    val validationError = validateField(field)

    return when {
      field.field.isRequired && !validateOnly -> FieldState.Empty
      validateOnly && validationError != null -> FieldState.Invalid(validationError)
      else -> FieldState.Valid
    }
  }

  /**
   * Only text fields are checked; the length message takes precedence over the pattern message.
   */
  private fun validateField(field: DynamicFieldInput): String? = when (field) {
    is DynamicFieldInput.Text -> {
      val minLength = field.field.minLength
      val maxLength = field.field.maxLength
      val regularExpression = field.field.regularExpression
      selectFirst(
        {
          // The length check runs only when both bounds are present.
          if (minLength != null && maxLength != null) {
            inputValidator.validate(field.input, field.field.validationMessages.length) { length(minLength, maxLength) }
          } else null
        },
        {
          if (regularExpression != null) {
            inputValidator.validate(field.input, field.field.validationMessages.pattern) { regex(regularExpression) }
          } else null
        },
      )
    }

    else -> null
  }

  /**
   * map is eager, so every block runs before the first non-null result is picked.
   */
  private fun <E> selectFirst(vararg blocks: () -> E?): E? = blocks.map { it() }.firstOrNull { it != null }

  companion object {
    /**
     * The account number is pre-filled from lastDigits, and a missing account type defaults to
     * Checking.
     */
    fun toInput(payout: AXSPayoutMethod.BankAccount): BankAccountInput = payout.account.let {
      PayoutMethodDetailsContract.BankAccountInput(
        firstName = it.firstName,
        lastName = it.lastName,
        accountNumber = it.lastDigits,
        routingNumber = it.routingNumber,
        accountType = it.accountType ?: AXSBankAccount.Type.Checking,
        addressInput = AddressInputState(
          address1 = it.billingAddress.line1,
          address2 = it.billingAddress.line2,
          city = it.billingAddress.city,
          state = it.billingAddress.state,
          country = it.billingAddress.country,
          zip = it.billingAddress.postalCode,
        ),
      )
    }
  }
}
