/*
 * Returns the converted ids when they are non-null, otherwise the selected ones.
 */
package com.belrelia.sdk.tickets.ui.order.sell

private suspend fun combineTargetTicketsIds(
  selected: List<String>?,
  converted: List<String>?
): List<String>? = converted ?: selected
