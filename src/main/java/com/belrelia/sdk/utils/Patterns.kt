package com.belrelia.sdk.utils

/** Text patterns shared by the input validators. */
object Patterns {
    val email = Regex("^[A-Za-z0-9._%+\\-']+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$")

    /** At least 8 characters with a letter and a digit. */
    val password = Regex("^(?=.*[A-Za-z])(?=.*\\d).{8,}$")

    val phone = Regex("^\\+?[0-9()\\-\\s]{4,20}$")
}
