/*
 * Exposes ticket and order operations for the signed-in user: checking whether transfers, sales
 * and other operations are allowed, building livestream links, and running transfers, recalls and
 * wallet additions. Network operations are wrapped in AXSPendingResult, and all but the wallet
 * call run inside authorized from BaseAuthorizedManager; repository AXSCall values are turned into
 * results with toResult. Both mobile ID transfer variants share one internal path that takes the
 * repository function as a reference and either runs it directly or hands it to
 * protectedActionHandler for OTP. Query helpers filter order.tickets by status and flags, and
 * saveFlashBarcodes writes changed tickets back through orderPatcher.
 */
package com.belrelia.sdk.tickets.managers

import android.net.Uri
import com.belrelia.sdk.auth.api.ProtectedActionHandler
import com.belrelia.sdk.auth.managers.BaseAuthorizedManager
import com.belrelia.sdk.auth.managers.FlashAccountsManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.managers.otp.OtpVerificationManager
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.network.AXSCall
import com.belrelia.sdk.shared.models.AXSEventTicketingStatus
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSPhoneNumber
import com.belrelia.sdk.shared.models.AXSTicket
import com.belrelia.sdk.shared.models.AXSTicketTransfer
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.shared.models.AXSTransferRecipient
import com.belrelia.sdk.tickets.api.tickets.TicketsRepository
import com.belrelia.sdk.tickets.api.transfers.AXSTransferError
import com.belrelia.sdk.tickets.api.transfers.AXSTransferResult
import com.belrelia.sdk.tickets.api.transfers.TransfersRepository
import com.belrelia.sdk.time.TimeProvider
import org.koin.core.annotation.Single

/**
 * Koin keeps one instance per container; profileManager goes to the base class, whose
 * profileManager property the methods below read.
 */
@Single
class TicketsManager internal constructor(
    internal val orderPatcher: OrderPatcher,
    profileManager: ProfileManager,
    private val repository: TicketsRepository,
    internal val transfersRepository: TransfersRepository,
    private val timeProvider: TimeProvider,
    private val flashAccountsManager: FlashAccountsManager,
    private val otpVerificationManager: OtpVerificationManager,
    internal val protectedActionHandler: ProtectedActionHandler,
) : BaseAuthorizedManager(profileManager) {

    companion object {
        /**
         * When an event's ticketing status is in this list, isOrderAvailableForOperations returns
         * false.
         */
        private val EVENT_STATUSES_WITH_OPERATIONS_DISABLED = listOf(
            AXSEventTicketingStatus.Cancelled,
        )

        /**
         * Statuses counted as held tickets by getAvailableTickets; Unavailable is included, so
         * these tickets can still fail isTicketAvailableForOperations, which needs Available.
         */
        private val AVAILABLE_TICKET_STATUSES = listOf(
            AXSTicket.Status.Unavailable,
            AXSTicket.Status.Available,
            AXSTicket.Status.FsAvailable,
            AXSTicket.Status.FsRedeemed,
        )
    }


    /**
     * With no profile it returns false, and with no related customers info it returns true.
     * Otherwise it uses the related customer whose contextId matches the order: no match or a null
     * block date means allowed, else allowed once now reaches the block time.
     */
    fun transferAllowedForUser(order: AXSOrder): Boolean {
        val profile = profileManager.profile ?: return false
        val relatedProfiles = profile.relatedCustomersInfo ?: return true
        val contextId = order.contextId
        val relatedProfile = relatedProfiles.firstOrNull { it.contextId == contextId }
        val transferDisabledUntil = relatedProfile?.transferDisabledUntil
        return transferDisabledUntil?.date == null || AXSTime.now >= transferDisabledUntil
    }

    fun getLivestreamUrl(order: AXSOrder): Uri? {
        val livestreamUrl = order.event.livestreamUrl ?: return null

        // Flash orders use the order number and Veritix orders the event config id; any other
        // system gets no URL.
        val contentId = when (order.system) {
            AXSOrder.System.Flash -> order.orderNumber
            AXSOrder.System.Veritix -> order.eventConfigId
            else -> return null
        }

        // contentId is sent as "<id>-<regionId>", e.g. order number 123 in region 4 gives "123-4".
        return Uri.parse(livestreamUrl)
            .buildUpon()
            .appendQueryParameter("token", profileManager.profile?.token?.accessToken)
            .appendQueryParameter("contentId", "$contentId-${order.region.regionId}")
            .build()
    }

    /**
     * Builds the recipient with toRecipient and delegates to the overload below.
     */
    fun forwardETickets(
        contextId: String,
        tickets: List<AXSTicket>,
        order: AXSOrder,
        recipient: AXSTicketTransfer,
        otpCookie: String?
    ) : AXSPendingResult<AXSTransferResult> {
        return forwardETickets(contextId, tickets, order, recipient.toRecipient(), otpCookie)
    }

    fun forwardETickets(
        contextId: String,
        tickets: List<AXSTicket>,
        order: AXSOrder,
        recipient: AXSTransferRecipient,
        otpCookie: String?
    ): AXSPendingResult<AXSTransferResult> {
        // Unlike the mobile ID path there is no OTP step here; otpCookie goes straight to the
        // repository.
        return AXSPendingResult call@{
            authorized {
                transfersRepository.forwardETickets(contextId, tickets, order, recipient, otpCookie).toResult()
            }
        }
    }

    /**
     * Differs from transferMobileIdTickets only in the repository function passed.
     */
    fun transferMultipleMobileIdTickets(
        ticketIds: List<String>,
        order: AXSOrder,
        recipient: AXSTransferRecipient,
        otpCookie: String?,
    ): AXSPendingResult<AXSTransferResult> {
        return transferMobileIdTicketsInternal(
            ticketIds,
            order,
            recipient,
            otpCookie,
            TransfersRepository::transferMultipleMobileIdTicketsCall,
        )
    }

    fun transferMobileIdTickets(
        ticketIds: List<String>,
        order: AXSOrder,
        recipient: AXSTransferRecipient,
        otpCookie: String?,
    ): AXSPendingResult<AXSTransferResult> {
        return transferMobileIdTicketsInternal(
            ticketIds,
            order,
            recipient,
            otpCookie,
            TransfersRepository::transferMobileIdTicketsCall,
        )
    }

    /**
     * repoCall receives the repository as its first argument, so an unbound function reference
     * such as TransfersRepository::transferMobileIdTicketsCall fits it.
     */
    private fun transferMobileIdTicketsInternal(
        ticketIds: List<String>,
        order: AXSOrder,
        recipient: AXSTransferRecipient,
        otpCookie: String?,
        repoCall: (
            repository: TransfersRepository,
            ticketIds: List<String>,
            order: AXSOrder,
            memberId: Long,
            recipient: AXSTransferRecipient,
            otpCookie: String?,
        ) -> AXSCall<AXSTransferResult, AXSTransferError>,
    ): AXSPendingResult<AXSTransferResult> {
        return AXSPendingResult call@{
            authorized {
                // Kept as a lambda so the member id is resolved and the request sent only when it
                // runs, either at once or after OTP through protectedActionHandler.
                val call: suspend () -> Result<AXSTransferResult> = {
                    repoCall(
                        transfersRepository,
                        ticketIds,
                        order,
                        resolveMemberId(order),
                        recipient,
                        otpCookie,
                    ).toResult()
                }
                // When bypassed the call runs directly; otherwise it goes through
                // protectedActionHandler below.
                val isOtpTransferBypassed = isOtpTransferBypassed(order, ticketIds, otpCookie)
                if (isOtpTransferBypassed) {
                    return@authorized call()
                }

                // Transfer requires OTP verification first
                protectedActionHandler.invoke(AXSOtpType.ProtectedAction, otpCookie, call)
            }
        }
    }

    /**
     * Any non-null cookie bypasses OTP without being inspected. Without one,
     * otpVerificationManager decides from the order tickets whose id is in ticketIds.
     */
    private fun isOtpTransferBypassed(order: AXSOrder, ticketIds: List<String>, otpCookie: String?): Boolean {
        if (otpCookie != null) {
            return true
        }

        return with(otpVerificationManager) {
            val tickets = order.tickets.filter { ticketIds.contains(it.id) }
            isTransferAllowed(tickets)
        }
    }

    /**
     * Falls back from the order's memberId to the default Flash user's memberId, then to 0.
     */
    private fun resolveMemberId(order: AXSOrder): Long {
        return order.memberId ?: flashAccountsManager.getDefaultFlashUser()?.memberId ?: 0
    }

    /**
     * Recalls by transferActionId inside authorized, with no OTP step.
     */
    fun recallMobileIdTickets(
        transferActionId: String,
        order: AXSOrder,
    ): AXSPendingResult<Unit> {
        return AXSPendingResult call@{
            authorized {
                transfersRepository.recallMobileIdTickets(transferActionId, order).toResult()
            }
        }
    }

    /**
     * The only operation here not wrapped in authorized.
     */
    fun addUpcomingOrderToWallet() = AXSPendingResult {
        repository.addTicketsToWallet().toResult()
    }

    /**
     * Both date helpers delegate to private overloads that consider every ticket in the order.
     */
    fun getSellStartDate(order: AXSOrder): AXSTime? = getSellStartDate(order.tickets)

    fun getTransferStartDate(order: AXSOrder): AXSTime? = getTransferStartDate(order.tickets)

    fun isOrderAvailableForOperations(order: AXSOrder): Boolean =
        order.event.getTicketingStatus() !in EVENT_STATUSES_WITH_OPERATIONS_DISABLED

    /**
     * Tickets with isUpgraded true are dropped, while null or false is kept. Delayed-delivery
     * tickets are kept whatever their status.
     */
    fun getAvailableTickets(order: AXSOrder): List<AXSTicket> {
        return order.tickets.filter {
            it.isUpgraded != true && (it.status in AVAILABLE_TICKET_STATUSES || it.isDeliveryDelayed)
        }
    }

    /**
     * Stricter than getAvailableTickets: only Available status, and delayed delivery is excluded.
     */
    fun isTicketAvailableForOperations(ticket: AXSTicket): Boolean {
        return ticket.status == AXSTicket.Status.Available && !ticket.isDeliveryDelayed
    }

    /**
     * all returns true for an empty list, so no tickets counts as pending; the same holds for
     * isPendingClaim.
     */
    fun isPendingTransfer(tickets: List<AXSTicket>): Boolean {
        return tickets.all { it.status == AXSTicket.Status.FsForwarded }
    }

    fun isPendingClaim(tickets: List<AXSTicket>): Boolean {
        return tickets.all { it.status == AXSTicket.Status.FsWaitingForPickup }
    }

    fun getTicketsAvailableForTransfer(order: AXSOrder): List<AXSTicket> = with(order) {
        getAvailableTickets(this)
            .filter { isTicketAvailableForOperations(it) }
            // Select available for transfer set of tickets.
            // OR tickets with transfer start date in a future.
            .filter {
                // && binds tighter than ||, so the date clause needs a set transfer start date
                // that lies in the future.
                it.canTransfer ||
                    it.canForward ||
                    it.transferStartDate.date != null && it.transferStartDate > AXSTime.now
            }
    }

    /**
     * flashBarcodes is keyed by ticket id; tickets without an entry pass through unchanged before
     * the whole list is patched.
     */
    fun saveFlashBarcodes(order: AXSOrder, flashBarcodes: Map<String, String>) {
        val ticketsWithBarcode = order.tickets.map { ticket ->
            flashBarcodes[ticket.id]?.let { barcode ->
                ticket.copy(flashBarcode = barcode)
            } ?: ticket
        }
        orderPatcher.patchTickets(order, ticketsWithBarcode)
    }

    /**
     * Yields a date only when no Available ticket can be sold yet.
     */
    private fun getSellStartDate(tickets: List<AXSTicket>): AXSTime? =
        getOperationStartDate(tickets, condition = { !it.canSell }) { it.listingStartDate }

    private fun getTransferStartDate(tickets: List<AXSTicket>): AXSTime? =
        getOperationStartDate(tickets, condition = { !it.canTransfer }) { it.transferStartDate }

    /**
     * Takes Available tickets and returns null if any fails condition, meaning some ticket can
     * already do the operation. Otherwise it returns the earliest future date, e.g. two blocked
     * tickets opening in one and three days give the one-day date. With no Available tickets, all
     * passes and the empty list yields null.
     */
    private fun getOperationStartDate(
        tickets: List<AXSTicket>,
        condition: (AXSTicket) -> Boolean,
        time: (AXSTicket) -> AXSTime,
    ): AXSTime? {
        // Uses timeProvider here, while other checks in this class read AXSTime.now.
        val now = timeProvider.getCurrentTime()

        return tickets
            .filter { it.status == AXSTicket.Status.Available }
            .takeIf { it.all(condition) }
            ?.map(time)
            ?.filter { it.date != null && it.date!! > now.date }
            ?.sortedBy { it.date }
            ?.firstOrNull()
    }

    /**
     * Missing names and email become empty strings, and a phone number is wrapped with 0 as the
     * first AXSPhoneNumber argument.
     */
    private fun AXSTicketTransfer.toRecipient(): AXSTransferRecipient = AXSTransferRecipient(
        firstName = firstName ?: "",
        lastName = lastName ?: "",
        email = email ?: "",
        phone = phoneNumber?.let { AXSPhoneNumber(0, it) },
    )
}
