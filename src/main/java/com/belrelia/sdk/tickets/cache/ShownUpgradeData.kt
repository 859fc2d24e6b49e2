/*
 * Wraps a set of order ids, so each id is kept once and equality compares set contents.
 */
package com.belrelia.sdk.tickets.cache

data class ShownUpgradeData(val orderIds: Set<String>)
