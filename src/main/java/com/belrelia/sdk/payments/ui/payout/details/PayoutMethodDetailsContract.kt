/*
 * Models the state, events and input for a screen that collects payout method details. State mixes
 * fixed settings with flows that supply the current input, loading flag, validity and validation
 * errors. Events carry edits to a single dynamic field, to the bank account form or to its
 * address. Input is either a list of dynamic fields or one bank account form, and each dynamic
 * field turns its typed data into a single string value.
 */
package com.belrelia.sdk.payments.ui.payout.details

import com.belrelia.sdk.auth.models.AXSBankAccount
import com.belrelia.sdk.payments.api.hyperwallet.models.PayoutMethodField
import com.belrelia.sdk.payments.models.AXSHyperwalletAuthData
import com.belrelia.sdk.payments.ui.shared.address.AddressEvent
import com.belrelia.sdk.payments.ui.shared.address.AddressInputState
import com.belrelia.sdk.shared.models.AXSCountry
import com.belrelia.sdk.shared.models.AXSRegionData
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal object PayoutMethodDetailsContract {

  /**
   * The default for input is flowOf(), which emits nothing and then completes, while the other
   * flow defaults each emit one value.
   */
  data class State(
    val hyperWalletTermsUrl: String = "",
    val hyperWalletPolicyUrl: String = "",
    val region: AXSRegionData = AXSRegionData.US,
    val addressEnabled: Boolean = false,
    val editable: Boolean = true,
    val hyperwalletAuthData: Flow<AXSHyperwalletAuthData?> = flowOf(null),
    val input: Flow<Input> = flowOf(),
    val fieldsLoading: Flow<Boolean> = flowOf(false),
    val isValid: Flow<Boolean> = flowOf(false),
    val validationErrors: Flow<List<ValidationError>> = flowOf(emptyList()),
    val country: AXSCountry = AXSCountry("US", "United States","United States", listOf()),
  )

  sealed interface ValidationError {
    data object AccountNumbersNotMatching: ValidationError
    data object InvalidZipCode: ValidationError
  }

  sealed class Event {
    data class ChangeInput(val field: DynamicFieldInput) : Event()
    data class ChangeBankAccountInput(val changed: BankAccountInput) : Event()
    data class ChangeBankAccountAddress(val event: AddressEvent) : Event()
  }

  sealed class Input {
    data class Dynamic(val input: List<DynamicFieldInput> = emptyList()) : Input()
    data class Forte(val input: BankAccountInput = BankAccountInput()) : Input()
  }

  data class BankAccountInput(
    val firstName: String = "",
    val lastName: String = "",
    val accountNumber: String = "",
    val confirmAccountNumber: String = "",
    val routingNumber: String = "",
    val accountType: AXSBankAccount.Type = AXSBankAccount.Type.Checking,
    val addressInput: AddressInputState = AddressInputState(),
    val availableCountries: List<AXSCountry> = emptyList()
  )

  /**
   * Subclasses compute value from their own data when they call this constructor, so it is set
   * once and cannot go out of step with the data class fields.
   */
  sealed class DynamicFieldInput(
    private val baseField: PayoutMethodField,
    val value : String
  ) {

    /**
     * Each subclass overrides this with the same field object it passes as baseField.
     */
    open val field : PayoutMethodField
      get() = baseField

    data class Text(
      val input: String,
      val error: String?,
      override val field: PayoutMethodField
    ) : DynamicFieldInput(field, input)

    /**
     * The value is the selected choice's value, or an empty string when nothing is selected.
     */
    data class Choice(
      val input: PayoutMethodField.DataType.Selection.Choice?,
      val choices: List<PayoutMethodField.DataType.Selection.Choice>,
      override val field: PayoutMethodField
    ) : DynamicFieldInput(field, input?.value.orEmpty())

    /**
     * %02d pads the month, so month 3 gives 03, while %d prints the year with no padding.
     */
    data class Date(
      val month: Int?,
      val year: Int?,
      override val field: PayoutMethodField
    ) : DynamicFieldInput(field,
      // "year-MM" once both parts are set
      value = if (year != null && month != null) String.format(Locale.US, "%d-%02d", year, month) else ""
    )

  }
}
