package com.belrelia.sdk.parsers

import com.belrelia.sdk.utils.Patterns

class PhoneNumberValidator {
    /** Digits with an optional leading "+", brackets, dashes and spaces; 4 to 20 characters. */
    fun isPhoneNumberValid(number: String): Boolean = Patterns.phone.matches(number.trim())
}
