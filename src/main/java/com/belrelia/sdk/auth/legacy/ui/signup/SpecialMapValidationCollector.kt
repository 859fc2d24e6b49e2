/*
 * Runs each upstream String through the view model's validatePassword and emits the resulting list
 * of SignUpContract.ValidationError downstream.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMapValidationCollector<T>(private val collector: FlowCollector<List<SignUpContract.ValidationError>>, private val model: SignUpViewModel) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(model.validatePassword(value as String))
    }

}
