package com.belrelia.sdk.core.utils

/* The utilities under the package name older SDK code imports them from. */

typealias SpannableBuilder = com.belrelia.sdk.utils.SpannableBuilder

typealias GsonFileDelegate<T> = com.belrelia.sdk.utils.GsonFileDelegate<T>

/** Ignores the receiver and gives [t]; see com.belrelia.sdk.utils.so. */
fun <T> Any?.so(t: T): T = t
