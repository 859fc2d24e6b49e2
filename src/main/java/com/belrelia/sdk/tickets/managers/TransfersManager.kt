/*
 * Matches recent transfer recipients against a typed query and builds an autocomplete hint from
 * them. Each recipient becomes candidate strings through ordered lambda lists: searchFields feeds
 * matches, and hintFields feeds getHintForRecipients via getMatchingPart. The manager also wraps
 * the repository's recent-contacts call and decides whether tickets may be forwarded.
 */
package com.belrelia.sdk.tickets.managers

import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.api.transfers.TransfersRepository

import org.koin.core.annotation.Single

@Single
class TransfersManager(
    private val repository: TransfersRepository,
) :
    BaseManager() {

    /**
     * Order of the fields determines their priority
     */
    private val hintFields: List<(AXSTransferRecipient) -> String?> = listOf(
        { recipient -> "${recipient.firstName} ${recipient.lastName}" },
        { recipient -> if (AXSRegionData.current == AXSRegionData.JP) "${recipient.lastName}${recipient.firstName}" else null },
        { recipient -> recipient.phone?.toString() },
        { recipient -> recipient.phone?.toFullNumber() },
        { recipient -> recipient.phone?.phoneNumber },
        { recipient -> recipient.email },
    )

    /**
     * The joined name and each name part come first, then every hint field, so a search also hits
     * phone forms and email.
     */
    private val searchFields: List<(AXSTransferRecipient) -> String?> = listOf<(AXSTransferRecipient) -> String?>(
        { recipient -> "${recipient.firstName}${recipient.lastName}" },
        { recipient -> recipient.firstName },
        { recipient -> recipient.lastName },
    ) + hintFields

    fun getRecentTransfers(regionId: String): AXSPendingResult<List<AXSTransferRecipient>> {
        return AXSPendingResult {
            repository.getRecentTransferredContactList(regionId).toResult()
        }
    }

    fun isForwardAllowed(
        order: AXSOrder,
        tickets: List<AXSTicket>,
    ): Boolean {
        if (order.system == AXSOrder.System.Flash) return false

        // A null conversionAllowed does not count, and an empty ticket list gives false.
        val forwardAllowed = tickets.any { it.canForward && it.conversionAllowed == false }

        return forwardAllowed
    }

    fun matches(recipient: AXSTransferRecipient, query: String): Boolean {
        val fields = if (query.isNotBlank()) {
            searchFields
        } else null

        // A blank query matches every recipient. Spaces are removed from the query but not from
        // field values, so "Ann Lee" becomes "AnnLee" and matches through the joined-name field.
        return fields
            ?.mapNotNull { it(recipient) }
            ?.any {
                it.contains(
                    other = query.replace(" ", ""),
                    ignoreCase = true
                )
            } ?: true
    }

    fun getHintForRecipients(
        recipients: List<AXSTransferRecipient>,
        query: String
    ): String? {
        // Blank query gives null. The hint keeps the typed text and appends the rest of the first
        // prefix-matching field: query "jo" against "John Smith" drops two characters to "hn
        // Smith", giving "john Smith".
        return recipients
            .takeIf { query.isNotBlank() }
            ?.firstNotNullOfOrNull { recipient -> getMatchingPart(recipient, query) }
            ?.removeRange(IntRange(0, query.length - 1))
            ?.toString()
            ?.let { query + it }
    }

    private fun getMatchingPart(recipient: AXSTransferRecipient, query: String): String? {
        return hintFields
            .mapNotNull { it(recipient) }
            .firstOrNull {
                // This is a case-insensitive prefix test on the raw query with its spaces kept.
                it.startsWith(
                    prefix = query,
                    ignoreCase = true
                )
            }
    }
}
