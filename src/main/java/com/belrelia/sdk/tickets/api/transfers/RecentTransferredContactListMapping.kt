/*
 * Unwraps the recent-transfers response, returning its contact list as-is.
 */
package com.belrelia.sdk.tickets.api.transfers

internal suspend fun RecentTransferredContactListResponse.toTransferredContactList() = transferredContactList
