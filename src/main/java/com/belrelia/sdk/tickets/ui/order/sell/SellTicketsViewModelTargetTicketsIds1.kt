package com.belrelia.sdk.tickets.ui.order.sell

/**
 * The second list wins whenever it is non-null, even if empty.
 */
private suspend fun sellTicketsViewModelTargetTicketsIds1(
  pair1: List<String>?,
  pair2: List<String>?
): List<String>? = pair2 ?: pair1
