package com.belrelia.sdk.auth.ui.base

/**
 * The rules a new password must pass; [Match] checks the repeated password.
 */
enum class PasswordRequirement {
    Uppercase,
    Lowercase,
    Number,
    Length,
    Match;

    fun validate(password: String, repeatedPassword: String): Boolean = when (this) {
        Uppercase -> password.any { it.isUpperCase() }
        Lowercase -> password.any { it.isLowerCase() }
        Number -> password.any { it.isDigit() }
        Length -> password.length >= MIN_LENGTH
        Match -> password == repeatedPassword
    }

    companion object {
        const val MIN_LENGTH = 8
    }
}
