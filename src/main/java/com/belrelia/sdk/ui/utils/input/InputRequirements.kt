package com.belrelia.sdk.ui.utils.input

/** The checks an input must pass before the form counts it as filled in. */
object InputRequirements {
    fun notEmpty(): InputValidator<String> = InputValidator { it.isNotBlank() }

    fun <T> notNull(): InputValidator<T?> = InputValidator { it != null }

    fun length(length: Int): InputValidator<String> = InputValidator { it.length == length }

    fun length(min: Int, max: Int): InputValidator<String> = InputValidator { it.length in min..max }

    fun length(range: IntRange): InputValidator<String> = InputValidator { it.length in range }

    fun <T> check(predicate: (T) -> Boolean): InputValidator<T> = InputValidator(predicate)
}
