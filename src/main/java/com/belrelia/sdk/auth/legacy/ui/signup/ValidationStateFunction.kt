package com.belrelia.sdk.auth.legacy.ui.signup

internal class ValidationStateFunction {
    suspend operator fun invoke(t1: Boolean, t2: List<SignUpContract.ValidationError>): Pair<Boolean, List<SignUpContract.ValidationError>> {
        // True only when t1 holds and no entry has error set; an empty list counts as valid.
        return Pair(t1 && t2.none { it.error }, t2)
    }
}
