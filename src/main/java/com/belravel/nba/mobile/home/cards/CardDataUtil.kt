/*
 * Extension helpers that read a ShadowCard's data as a list, checking only the first element's
 * type before casting.
 */
package com.belravel.nba.mobile.home.cards

inline fun<reified T : Any> ShadowCard.getListData(): List<T>? {
    return (data as? List<*>)
        ?.takeIf { it.isNotEmpty() }
        ?.takeIf { it[0] is T? }
        ?.let {
            @Suppress("UNCHECKED_CAST")
            it as List<T>
        }
}

/**
 * Returns the first element when it matches T, otherwise null for missing, empty or mismatched
 * data.
 */
inline fun<reified T> ShadowCard.getDataItem(): T? {
    val data = (data as? List<*>)
        ?.takeIf { it.isNotEmpty() }
        ?.takeIf { it[0] is T? }

    return if (data != null) {
        data[0] as T
    } else {
        null
    }
}
