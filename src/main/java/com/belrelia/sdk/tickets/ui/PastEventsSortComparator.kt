/*
 * Sorts pairs by their integer first value, largest first, and ignores the second value.
 */
package com.belrelia.sdk.tickets.ui

import java.util.Comparator

import kotlin.Pair
import kotlin.comparisons.compareValues

private class PastEventsSortComparator<T> : Comparator<Pair<Int, T>> {
    override fun compare(a: Pair<Int, T>, b: Pair<Int, T>) = compareValues(b.first, a.first)
}
