/*
 * Parses dotted version strings and orders them, treating missing trailing parts as zero.
 */
package com.belrelia.sdk.migrations

/**
 * A dotted version such as "6.4.0". Missing parts count as 0, so "6.4" equals "6.4.0".
 */
data class Version(val parts: List<Int>) : Comparable<Version> {

    /**
     * Each part keeps only its leading digits, so "0-beta" reads 0 and "beta" or "" read 0; for
     * example "6.4.0-beta" becomes [6, 4, 0].
     */
    constructor(version: String) : this(
        version.trim().split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
    )

    /**
     * Compares part by part and pads the shorter list with zeros; for example 6.4 against 6.10
     * stops at 4 - 10 = -6.
     */
    override fun compareTo(other: Version): Int {
        val size = maxOf(parts.size, other.parts.size)
        for (i in 0 until size) {
            val diff = parts.getOrElse(i) { 0 } - other.parts.getOrElse(i) { 0 }
            if (diff != 0) return diff
        }
        return 0
    }

    override fun equals(other: Any?): Boolean = other is Version && compareTo(other) == 0

    /**
     * Trailing zeros are dropped so that 6.4 and 6.4.0, which are equal, also hash alike.
     */
    override fun hashCode(): Int = parts.dropLastWhile { it == 0 }.hashCode()

    override fun toString(): String = parts.joinToString(".")
}
