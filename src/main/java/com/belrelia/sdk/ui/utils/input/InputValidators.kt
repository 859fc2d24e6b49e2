package com.belrelia.sdk.ui.utils.input

/** The checks whose failure the form reports as an input error. */
object InputValidators {
    fun notEmpty(): InputValidator<String> = InputValidator { it.isNotBlank() }

    fun empty(): InputValidator<String> = InputValidator { it.isEmpty() }

    fun <T> notNull(): InputValidator<T?> = InputValidator { it != null }

    fun <T> check(predicate: (T) -> Boolean): InputValidator<T> = InputValidator(predicate)

    /** A missing value passes; a given one has to pass the built validator. */
    fun isNullOr(builder: () -> InputValidator<String>): InputValidator<String?> {
        val validator = builder()
        return InputValidator { it == null || validator(it) }
    }

    fun isInt(): InputValidator<String> = InputValidator { it.toIntOrNull() != null }

    fun length(min: Int, max: Int = Int.MAX_VALUE): InputValidator<String> = InputValidator { it.length in min..max }

    fun regex(pattern: String): InputValidator<String> = regex(Regex(pattern))

    fun regex(pattern: Regex): InputValidator<String> = InputValidator { pattern.matches(it) }
}
