/*
 * Pairs any viewed item with a Long timestamp stored alongside it.
 */
package com.belrelia.sdk.events.models

internal data class ViewedItem<T>(val item: T, val timestamp: Long)
