package com.cynetor.vnwebsdk.util

/**
 * Runs [block] with the values only when none of them is null.
 */
inline fun <T : Any> List<T?>.whenAllNotNull(block: (List<T>) -> Unit) {
    if (this.all { it != null }) {
        block(this.filterNotNull())
    }
}
