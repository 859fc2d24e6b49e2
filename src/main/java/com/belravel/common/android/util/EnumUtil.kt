/*
 * Finds the enum entry whose name equals this string, ignoring case; a null string or no match
 * gives null.
 */
package com.belravel.common.android.util

import kotlin.enums.EnumEntries

fun <T : Enum<T>> String?.toEnum(entries: EnumEntries<T>): T? {
    return entries.firstOrNull { this.equals(it.name, true) }
}
