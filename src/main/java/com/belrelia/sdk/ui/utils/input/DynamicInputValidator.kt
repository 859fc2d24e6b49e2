package com.belrelia.sdk.ui.utils.input

/**
 * Checks inputs against rules that arrive with the data (payout forms): each call gives the
 * message when the rule fails, or null when it holds.
 */
class DynamicInputValidator {
    fun <M> validate(input: String, message: M, rule: InputValidators.() -> InputValidator<String>): M? =
        if (InputValidators.rule()(input)) null else message
}
