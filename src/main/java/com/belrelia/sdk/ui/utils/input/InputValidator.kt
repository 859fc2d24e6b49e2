package com.belrelia.sdk.ui.utils.input

/** A check of one input value. */
class InputValidator<in T>(private val check: (T) -> Boolean) {
    operator fun invoke(value: T): Boolean = check(value)

}
