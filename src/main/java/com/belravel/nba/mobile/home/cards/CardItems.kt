package com.belravel.nba.mobile.home.cards

import com.belravel.nba.mobile.accounts.data.ProfileValue
import com.belravel.nba.mobile.waivers.model.waivers.AccountWaiver

/**
 * The card's first data item when it is of type T, else null (the Kotlin form of Card's item
 * lookups).
 */
inline fun <reified T> ShadowCard.firstItemOf(): T? {
    val items = data
    val first = if (items is List<*>) items.firstOrNull() else items
    return first as? T
}

fun ShadowCard.getWaiverItem(): AccountWaiver? = firstItemOf()

/** The card's profile item as its entries, key to ProfileValue (null when the card has none). */
fun ShadowCard.getProfileDataItem(): HashMap<String, ProfileValue>? =
    Card.getProfileDataItem(this)?.let { HashMap(it) }
