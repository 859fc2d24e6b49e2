/*
 * Combines per-field rules over input flows into form-wide readiness, validity and error-list
 * flows. Fields are registered through a Builder. Each field holds ready checks (require) and
 * error-coded checks (validate, validateBy). The form ANDs each field's flags and flattens the
 * field errors in registration order.
 */
package com.belrelia.sdk.ui.utils.input

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class InputValidationFlow<E : Any> private constructor(
    validated: Flow<Boolean>,
    private val fields: List<FormItem<*, E>>,
) {

    val isReady: Flow<Boolean> = check { isReady }

    /**
     * Validity also needs readiness: a field whose checks pass but whose require fails makes the
     * form invalid.
     */
    val isValid: Flow<Boolean> = combine(check { isValid }, isReady) { valid, ready ->
        valid && ready
    }

    // Errors of all fields, reported only while validation is switched on
    val validationErrors: Flow<List<E>> = combine(
        combine(fields.map { it.validationErrors }) { errors -> errors.flatMap { it } },
        validated
    ) { errors, isValidated ->
        if (isValidated) errors else emptyList()
    }

    /**
     * Passing false emits one constant false, so validationErrors always emits an empty list.
     */
    constructor(validateOnFly: Boolean = true, init: Builder<E>.() -> Unit)
            : this(flowOf(validateOnFly), init)

    constructor(validated: Flow<Boolean>, init: Builder<E>.() -> Unit)
            : this(validated, Builder<E>().apply(init).build())

    class Builder<E : Any> {
        private val fields = mutableListOf<FormItem<*, E>>()

        fun <T> register(
            field: Flow<T>,
            init: FormItem<T, E>.() -> Unit
        ): FormItem<T, E> = FormItem<T, E>(field).apply(init).also { fields.add(it) }

        // Returns the builder's own list instance rather than a copy.
        fun build(): List<FormItem<*, E>> = fields
    }

    class FormItem<T, E : Any>(data: Flow<T>) {

        private val validChecks = mutableListOf<Validation<T, E>>()
        private val readyChecks = mutableListOf<InputValidator<T>>()

        /**
         * A field with no require rules counts as ready for every value.
         */
        val isReady: Flow<Boolean> = data.map { value ->
            readyChecks.isEmpty() || readyChecks.all { it(value) }
        }

        // Failed checks count as errors only once the field is ready
        val validationErrors: Flow<List<E>> = combine(data, isReady) { item, isReady ->
            validChecks.mapNotNull { if (isReady && !it.check(item)) it.errorCode else null }
        }

        /**
         * Readiness is ignored here; the form-level isValid adds it back.
         */
        val isValid: Flow<Boolean> = data.map { value ->
            validChecks.all { it.check(value) }
        }

        /**
         * The builder lambda runs once, at registration. The plain predicate is wrapped in an
         * InputValidator. Returning this allows calls to be chained.
         */
        fun validate(errorCode: E, validatorBuilder: () -> (T) -> Boolean): FormItem<T, E> =
            validChecks.add(Validation(errorCode, InputValidator(validatorBuilder())))
                .let { this }

        fun validateBy(errorCode: E, validatorBuilder: () -> InputValidator<T>): FormItem<T, E> =
            validChecks.add(Validation(errorCode, validatorBuilder()))
                .let { this }

        fun require(requirementBuilder: () -> InputValidator<T>): FormItem<T, E> =
            readyChecks.add(requirementBuilder()).let { this }

    }

    private data class Validation<T, E>(val errorCode: E, val check: InputValidator<T>)

    /**
     * The merged form reports errors unconditionally, whatever validation flows the two operands
     * had.
     */
    operator fun plus(validation: InputValidationFlow<E>): InputValidationFlow<E> =
        InputValidationFlow(flowOf(true), fields + validation.fields)

    // True only while every field's selected flow is true
    private fun check(selector: FormItem<*, E>.() -> Flow<Boolean>): Flow<Boolean> =
        combine(fields.map { it.selector() }) { values -> values.all { it } }

}
