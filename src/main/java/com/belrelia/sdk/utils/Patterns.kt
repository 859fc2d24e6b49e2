package com.belrelia.sdk.utils

/** Text patterns shared by the input validators. */
object Patterns {
    val EMAIL = Regex("^[A-Za-z0-9._%+\\-']+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$")
    val PHONE = Regex("^\\+?[0-9()\\-\\s]{4,20}$")
    val DIGITS = Regex("^[0-9]+$")
    val NAME = Regex("^[\\p{L} .'\\-]+$")
    val ZIP_CODE_US = Regex("^[0-9]{5}(-[0-9]{4})?$")
}
