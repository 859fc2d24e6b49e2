package com.belrelia.sdk.auth.legacy.ui.signup

internal class ValidationStateFunction {
    suspend operator fun invoke(isReady: Boolean, errors: List<SignUpContract.ValidationError>): Pair<Boolean, List<SignUpContract.ValidationError>> {
        // True only when isReady holds and no entry has error set; an empty list counts as valid.
        return Pair(isReady && errors.none { it.error }, errors)
    }
}
