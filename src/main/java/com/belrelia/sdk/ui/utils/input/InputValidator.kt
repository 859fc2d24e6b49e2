package com.belrelia.sdk.ui.utils.input

/** A check of one input value. */
class InputValidator<T>(private val check: (T) -> Boolean) {
    operator fun invoke(value: T): Boolean = check(value)

    infix fun and(other: InputValidator<T>): InputValidator<T> = InputValidator { check(it) && other(it) }
}
