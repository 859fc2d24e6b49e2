package com.belravel.common.android.util

/**
 * A labelled value, as shown in a spinner: the key is the label (and the text the adapter shows),
 * the value is what a selection stands for.
 */
class KeyValuePair<T>(val key: String, val value: T) {
    override fun toString(): String = key
}
