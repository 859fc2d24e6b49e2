/*
 * Combines the latest bank-account flag, dynamic field inputs and bank account input into one
 * contract Input, shaped as a three-argument suspend function like a flow combine transform.
 */
package com.belrelia.sdk.payments.ui.payout.details

/**
 * Combines the latest values of the supplied flows into single [PayoutMethodDetailsContract.Input]
 */
internal class CreateStateInput : suspend (
    Boolean,
    List<PayoutMethodDetailsContract.DynamicFieldInput>,
    PayoutMethodDetailsContract.BankAccountInput,
) -> PayoutMethodDetailsContract.Input {
    override suspend fun invoke(
        isBankAccount: Boolean,
        dynamicFieldInputs: List<PayoutMethodDetailsContract.DynamicFieldInput>,
        bankAccountInput: PayoutMethodDetailsContract.BankAccountInput,
    ): PayoutMethodDetailsContract.Input = when {
        // A true flag keeps only the bank account input and drops the dynamic fields, and a false
        // flag does the reverse, so an Input never carries both.
        isBankAccount -> PayoutMethodDetailsContract.Input.Forte(bankAccountInput)
        else -> PayoutMethodDetailsContract.Input.Dynamic(dynamicFieldInputs)
    }
}
