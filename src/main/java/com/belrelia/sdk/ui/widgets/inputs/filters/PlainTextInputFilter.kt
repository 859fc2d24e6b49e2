/*
 * Accepts strings made only of letters, digits, '.', ',', '!' and whitespace, including empty
 * ones.
 */
package com.belrelia.sdk.ui.widgets.inputs.filters

object PlainTextInputFilter {
    private val REGEX = "[\\p{Alpha}\\p{Digit}.,!\\s]*".toRegex()

    fun matches(source: String) = source.matches(REGEX)
}
