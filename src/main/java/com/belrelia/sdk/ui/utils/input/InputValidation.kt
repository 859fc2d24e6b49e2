package com.belrelia.sdk.ui.utils.input

/**
 * A form checked on demand: each registered field reads its current value; [isReady] tells
 * whether every requirement holds, and [validate] runs the validations and reports each error
 * code with whether it failed.
 */
class InputValidation<E : Any>(
    private val onErrors: (Map<E, Boolean>) -> Unit = {},
    init: Builder<E>.() -> Unit,
) {
    private val fields: List<Field<*, E>> = Builder<E>().apply(init).fields

    /** The error codes that failed at the last [validate]. */
    var validationErrors: List<E> = emptyList()
        private set

    fun isReady(): Boolean = fields.all { it.isReady() }

    /** True when every validation passes; [onErrors] gets each error code and whether it failed. */
    fun validate(): Boolean {
        val results = LinkedHashMap<E, Boolean>()
        fields.forEach { field -> field.validate().forEach { (code, failed) -> results[code] = (results[code] ?: false) || failed } }
        validationErrors = results.filterValues { it }.keys.toList()
        onErrors(results)
        return validationErrors.isEmpty()
    }

    class Builder<E : Any> {
        internal val fields = mutableListOf<Field<*, E>>()

        fun <T> register(value: () -> T): Field<T, E> = Field<T, E>(value).also { fields += it }
    }

    class Field<T, E : Any>(private val value: () -> T) {
        private val requirements = mutableListOf<InputValidator<T>>()
        private val validations = mutableListOf<Pair<E, InputValidator<T>>>()

        fun require(requirement: () -> InputValidator<T>): Field<T, E> = apply { requirements += requirement() }

        fun validateBy(errorCode: E, validator: () -> InputValidator<T>): Field<T, E> =
            apply { validations += errorCode to validator() }

        internal fun isReady(): Boolean = value().let { current -> requirements.all { it(current) } }

        internal fun validate(): List<Pair<E, Boolean>> =
            value().let { current -> validations.map { (code, check) -> code to !check(current) } }
    }
}
