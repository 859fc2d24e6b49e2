package com.belrelia.sdk.ui.utils.input

/** A check of one input value. */
class InputValidator<in T>(private val check: (T) -> Boolean) {
    operator fun invoke(value: T): Boolean = check(value)

    /** Passes when this and [other] both pass. */
    fun and(other: InputValidator<@UnsafeVariance T>): InputValidator<T> = InputValidator { this(it) && other(it) }

    /** Passes when this or [other] passes. */
    fun or(other: InputValidator<@UnsafeVariance T>): InputValidator<T> = InputValidator { this(it) || other(it) }

}
