package com.belrelia.sdk.ui.utils.input

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * The [InputOnFlyValidationFlow] is a utility class that can be used to validate data fields.
 * Each field needs to be declared in the [Builder] with a [FormItem] that gets validated with a couple of checks.
 * Each check is defined by a validation method and an error type. When the check is not valid, its error type will be
 * returned in the [validationErrors] flow.
 *
 * For each registered field, rules can be defined with one of these functions:
 * - [FormItem.require] - The field is ready only when all of its requirements pass. The errors of a field are
 * reported only while it is ready.
 * - [FormItem.validate] / [FormItem.validateBy] - For defining the field as valid or not.
 * If any of these rules fail, the [validationErrors] flow will emit the error code of that rule.
 *
 * The whole [InputOnFlyValidationFlow] is valid only when every field is ready and every validation passes.
 *
 * ## On-fly / After-Submit behavior
 * The errors are emitted only while the `validated` flow emits `true`, so a flow that turns `true` after a submit
 * attempt keeps the errors hidden until then. With the `validateOnFly` constructor, the errors are shown right away
 * when it is `true`.
 */
class InputOnFlyValidationFlow<E> private constructor(
    validated: Flow<Boolean>,
    private val fields: List<FormItem<*, E>>
) {
    /**
     * With false the errors are never emitted; with true they are shown from the first value.
     */
    constructor(validateOnFly: Boolean = true, init: Builder<E>.() -> Unit) : this(flowOf(validateOnFly), init)

    constructor(validated: Flow<Boolean>, init: Builder<E>.() -> Unit)
        : this(validated, Builder<E>().also(init).build())

    class Builder<E> {
        private val fields = mutableListOf<FormItem<*, E>>()

        /**
         * Registers a new form field.
         * - `field` A field that its value should be validated
         * - `FormItem.() -> Unit` should inside define validation rules with
         *      - `validate`
         *      - `validateBy`
         *      - `require`
         */
        fun <T> register(field: Flow<T>, init: FormItem<T, E>.() -> Unit) =
            FormItem<T, E>(field).apply(init).also {
                // Registration order sets the order of the combined validationErrors list.
                fields.add(it)
            }

        fun build(): List<FormItem<*, E>> =
            fields
    }

    class FormItem<T, E>(data: Flow<T>) {
        private val validChecks = mutableListOf<Validation<T, E>>()
        private val readyChecks = mutableListOf<InputValidator<T>>()

        /**
         * The rule lists are read on each emitted value, so every rule added in the register block
         * counts, whenever it was added.
         */
        private val isReady = data.map { field -> readyChecks.all { it(field) } }
        val validationErrors: Flow<List<E>> = combine(data, isReady) { field, ready ->
            if (!ready) {
                emptyList()
            } else {
                // Errors come out in the order the checks were added; a field that is not ready
                // reports none, even if its checks fail.
                validChecks.filter { !it.check(field) }.map { it.errorCode }.filterNotNull()
            }
        }

        /**
         * Readiness is not checked here; the whole form's isValid ANDs this with isReady.
         */
        private val isValid = data.map { field -> validChecks.all { it.check(field) } }

        fun isReady() = isReady
        fun isValid() = isValid

        /**
         * Adds a validation built by the given [InputValidator] block.
         * When the validator returns `false` for the field's value, [errorCode] is reported.
         */
        fun validateBy(
            errorCode: E & Any,
            validatorBuilder: () -> InputValidator<T>
        ) =
            apply {
                // The builder block runs once, here, not for each value.
                validChecks.add(Validation(errorCode, validatorBuilder()))
            }

        /**
         * Adds a validation built from the given predicate, which should return `true` for the field to be valid.
         * When it returns `false` for the field's value, [errorCode] is reported.
         */
        fun validate(
            errorCode: E & Any,
            validatorBuilder: () -> ((T) -> Boolean)
        ) =
            apply {
                validChecks.add(Validation(errorCode, InputValidator(validatorBuilder())))
            }


        /**
         * Adds a requirement given by an [InputValidator] block.
         * The field is ready only when every requirement returns `true` for its value.
         */
        fun require(requirementBuilder: () -> InputValidator<T>) =
            apply {
                readyChecks.add(requirementBuilder())
            }
    }

    private data class Validation<T, E>(val errorCode: E, val check: InputValidator<T>)



    private val isReady: Flow<Boolean> = check { it.isReady() }
    /**
     * Declared after isReady because property initializers run in order; moving isReady below this
     * line would pass a null flow to combine.
     */
    private val isValid: Flow<Boolean> = combine(check { it.isValid()}, isReady, Boolean::and)
    val validationErrors: Flow<List<E>> =
        combine(
            combine(fields.map { it.validationErrors }) { it.toList().flatten() },
            validated
        ) { errors: List<E>, validate -> if (validate) errors else emptyList()}

    private fun check(selector: (FormItem<*, E>) -> Flow<Boolean>) =
        combine(fields.map { selector(it) }) { values -> values.all { it } }

    fun isReady() = isReady
    fun isValid() = isValid

    /**
     * The sum always shows errors right away, since it uses flowOf(true) and drops the validated
     * flows of both operands. Fields keep their order, this one's first.
     */
    operator fun plus(validation: InputOnFlyValidationFlow<E>): InputOnFlyValidationFlow<E> =
        InputOnFlyValidationFlow<E>(flowOf(true), this.fields + validation.fields)
}
