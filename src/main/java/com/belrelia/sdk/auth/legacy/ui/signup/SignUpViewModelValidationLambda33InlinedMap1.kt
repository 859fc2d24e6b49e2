package com.belrelia.sdk.auth.legacy.ui.signup

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect runs the source again, and every state yields one firstName, repeats included.
 */
class SignUpViewModelValidationLambda33InlinedMap1(private val thisUnsafeTransformInlined: Flow<SignUpContract.InputState>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        thisUnsafeTransformInlined.collect(
            collector = SignUpViewModelValidationLambda33InlinedMap1Collector(thisUnsafeFlow = collector)
        )
    }
}
